package ru.lorrevio.client.v2.domain.executor;

/**
 * Background executor on which use cases run their doAction.
 */
public class UseCaseExecutor extends ThreadExecutor {
}
