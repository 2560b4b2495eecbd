package ru.lorrevio.client.v2.network.api.data.verification;

/**
 * Tells the verification flow whether a password has to be entered.
 */
public interface IPasswordRequirement {

    /**
     * Необходимо ли вводить пароль
     * @return  true - обязательно
     *          false - не нужно
     */
    boolean isRequired();

}
