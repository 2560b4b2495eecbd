package ru.lorrevio.client.v2.network.api.data;

/**
 * Интерфейс, описывающий ответ возможности чего-то удалить, а так же, в какое время станет возможным это удалить
 * В нашем случае может быть профиль, аккаунт, etc...
 */
public interface IDeleteAllowedResponse {
    /**
     * Время ISO 8601 когда станет разрешенно удалить. Если готово, то вернет пустую строку
     */
    String willBeAllowedAt();
}
