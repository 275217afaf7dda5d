package com.obnelor.controller.entity;

import java.io.Serializable;

/**
 * A row of Music_frag_like's fallback list kind. Only named as a list type by its callers; they read no member.
 */
public class DayReg implements Serializable {
}
