package com.obnelor.controller.entity;

import java.io.Serializable;

/**
 * A daily recommendation row of Main1_Music_Adapter1. Only named as a list type by its callers; they read no member.
 */
public class DayRecommendBean implements Serializable {
}
