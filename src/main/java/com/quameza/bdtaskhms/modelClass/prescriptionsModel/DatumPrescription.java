package com.quameza.bdtaskhms.modelClass.prescriptionsModel;

/**
 * Request body of getPrescriptions; no screen sends it.
 */
public class DatumPrescription {
}
