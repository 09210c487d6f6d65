package com.dorvelio.pepper.event;

/**
 * Field-less event; only its type carries meaning.
 */
public final class TriggerEvent {}
