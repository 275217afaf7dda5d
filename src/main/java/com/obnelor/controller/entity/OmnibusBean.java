package com.obnelor.controller.entity;

import java.io.Serializable;

/**
 * A recommended song collection of the "more" screen's first tab (BirdMusicFragment1). Only named as a list type by its callers; they read no member.
 */
public class OmnibusBean implements Serializable {
}
