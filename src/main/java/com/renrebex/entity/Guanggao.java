package com.renrebex.entity;

public class Guanggao {
}
