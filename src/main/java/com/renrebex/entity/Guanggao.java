package com.renrebex.entity;

/**
 * An advertisement.
 */
public class Guanggao {
}
