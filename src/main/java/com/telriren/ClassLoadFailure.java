/*
 * Class-not-found exception that carries a message and wraps the original ClassNotFoundException
 * as its cause.
 */
package com.telriren;

public final class ClassLoadFailure extends ClassNotFoundException {
	public ClassLoadFailure(String message, ClassNotFoundException cause) {
		super(message, cause);
	}
}
