package ru.lorrevio.client.v2.network.api.data;

/**
 * Интерфейс ответа на проверку пароля на бекенде
 */
public interface ITestPassword {
    /**
     * Boolean outcome of the password check done on the backend.
     */
    public boolean isResult();
}
