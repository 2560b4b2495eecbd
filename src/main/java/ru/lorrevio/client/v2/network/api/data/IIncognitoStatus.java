package ru.lorrevio.client.v2.network.api.data;

/**
 * Описывает ответ о статусе проверки включения/выключения режима "анонимность"
 */
public interface IIncognitoStatus extends IApiData {
    /**
     * Three separate flags, one each for the pending, approved and declined states.
     */
    boolean isPending();

    boolean isApproved();

    boolean isDeclined();
}
