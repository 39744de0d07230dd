/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.renrebex.presenter;

public class LoginPresenterImp {
}
