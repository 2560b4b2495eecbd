package ru.lorrevio.client.v2.controlles.callbacks.error;

/**
 * Описание ошибки API, которое контроллер передаёт в onBeforeErrorResolved до её разрешения.
 */
public class ProcessErrorInfo {

    /**
     * Ошибка может быть разрешена стратегией разрешения ошибок
     */
    public final boolean resolvable;

    /**
     * Ошибка этого типа уже обрабатывается для того же медиатора
     */
    public final boolean locked;

    public ProcessErrorInfo(boolean resolvable, boolean locked) {
        this.resolvable = resolvable;
        this.locked = locked;
    }

    public boolean isResolvable() {
        return resolvable;
    }

    @Override
    public String toString() {
        return "ProcessErrorInfo[resolvable=" + resolvable + ", locked=" + locked + "]";
    }
}
