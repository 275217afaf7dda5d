package com.obnelor.controller.entity;

/**
 * An entry of Music_frag_like's plain list kind; the adapter only holds and hands these on.
 */
public class DayReg {
}
