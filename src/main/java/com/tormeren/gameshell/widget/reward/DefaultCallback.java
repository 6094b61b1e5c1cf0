/*
 * A single shared Function0 that returns Unit and has no side effects, for places where a callback
 * must not be null.
 */
package com.tormeren.gameshell.widget.reward;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The helper's callback that does nothing.
 */
final class DefaultCallback implements Function0<Unit> {
    static final DefaultCallback INSTANCE = new DefaultCallback();

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
