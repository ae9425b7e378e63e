package com.quameza.bdtaskhms.modelClass.prescriptionsModel;

/**
 * Answer of getPrescriptions; no screen reads it.
 */
public class PrescriptionWrapper {
}
