package com.quameza.bdtaskhms.activities;

/**
 * The upload form opened to edit a stored document (ID, NAMEDR, DESCRIPTIONDOC, PREVIOUSPATH).
 */
public class PatientDocumentUploadActivity extends DocumentUploadActivity {
}
