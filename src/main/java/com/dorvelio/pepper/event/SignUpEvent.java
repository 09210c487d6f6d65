/*
 * Field-less event that the sign dialogs post from their sign-up button.
 */
package com.dorvelio.pepper.event;

public final class SignUpEvent {}
