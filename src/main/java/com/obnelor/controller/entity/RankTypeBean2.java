package com.obnelor.controller.entity;

import java.io.Serializable;

/**
 * A ranking of the "more" screen's second tab (BirdMusicFragment2). Only named as a list type by its callers; they read no member.
 */
public class RankTypeBean2 implements Serializable {
}
