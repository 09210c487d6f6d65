/*
 * Field-less event that the sign dialogs post from their sign-in button.
 */
package com.dorvelio.pepper.event;

public final class SignInEvent {}
