package ru.lorrevio.client.model.api.v6;

import ru.lorrevio.client.v2.network.api.data.IStartScreen;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RetrofitResponseApi6;

/**
 * The server's reply naming the screen the app starts with.
 */
public class StartScreen extends RetrofitResponseApi6 implements IStartScreen {
}
