/*
 * Declares an empty controller class with no fields or behaviour.
 */
package com.lorbeno.anglersalmanac2015.folioview.controller;

public class ArticleContentViewController {}
