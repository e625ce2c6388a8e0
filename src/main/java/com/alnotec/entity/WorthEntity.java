package com.alnotec.entity;

/**
 * A worth (身价) level to choose at registration; the list of them is declared but never filled or read.
 */
public class WorthEntity {
}
