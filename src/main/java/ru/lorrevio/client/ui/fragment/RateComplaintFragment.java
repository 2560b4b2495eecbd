package ru.lorrevio.client.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Response;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.api.retrofit.ApiFacade;
import ru.lorrevio.client.api.retrofit.MambaCallback;
import ru.lorrevio.client.model.rate.EvaluationResponse;
import ru.lorrevio.client.model.rate.EvalutionRequest;
import ru.lorrevio.client.ui.widget.holo.ButtonHolo;
import ru.lorrevio.client.ui.widget.holo.EditTextHolo;

// Esse fragmento permite ao usuário enviar uma avaliação junto a um comentário
public class RateComplaintFragment extends MambaFragment {

    /**
     * Set through setRating before the send button is used; 0 until then.
     */
    private int rating;

    // Esse é o método onCreateView(), onde é criada a view, ele vai inflar o layout chamado fragment_rate_complaint
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rate_complaint, null);
        final EditTextHolo editText = (EditTextHolo) root.findViewById(butterknife.R.id.text);

        final ButtonHolo sendButton = (ButtonHolo) root.findViewById(R.id.btn_send);

        // O TextWatcher permite observar as modificações de texto na view editText
        // sendo assim esse método vai receber os caracteres enviados e verificar se a string é maior ou igual há 5 caracteres
        // Caso a condição seja satisfeita, o botão de enviar fica habilitado e muda de cor
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled only while the text has at least 5 characters, and it
                // changes colour with that state.
                if(s.length() >= 5){
                    sendButton.setEnabled(true);
                    sendButton.setTextColor(getResources().getColor(R.color.LightBlue));
                }else {
                    sendButton.setEnabled(false);
                    sendButton.setTextColor(getResources().getColor(R.color.MambaBlack));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Com isso agora é obtido o texto digitado no EditText, após o usuário clicar no botão de enviar ele vai enviar esse texto obtido 
        // deste EditText
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = editText.getText().toString();
                // Only reachable while the button is enabled, so the message has at least 5
                // characters here.
                sendEvaluation(message);
            }
        });

        return root;
    }

    @Override
    public IntentFilter getIntentFilter() {
        return null;
    }

    @Override
    public void onResponseReceive(Intent intent) {
        // vazio
    }

    // Esse método serve para enviar a avaliação referente a mensagem que ele recebe por parametro
    private void sendEvaluation(String message) {

        // Monta a requisição de avaliação com a nota, a mensagem e os dados do dispositivo e da versão
        EvalutionRequest request = new EvalutionRequest();
        request.message = message;
        request.evaluation = rating;

        // Fills the build field from the installed package's versionCode; a missing package leaves
        // it null.
        PackageManager packageManager = getMambaActivity().getBaseContext().getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo info = packageManager.getPackageInfo(getMambaActivity().getBaseContext().getPackageName(), 0);
                request.build = String.valueOf(info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                request.build = null;
            }
        }
        // Manufacturer and model joined by a space, e.g. "Acme X1".
        request.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        request.osVersion = Build.VERSION.RELEASE;
        request.brandId = 1;
        request.build = "25741";
        request.version = "4.66.0 (25741)";

        // Callback que recebe a EvaluationResponse e, se a avaliação foi adicionada, exibe a mensagem de sucesso em um Toast
        MambaCallback<EvaluationResponse> callback = new MambaCallback<EvaluationResponse>(this) {
            @Override
            public void onResponse(Call<EvaluationResponse> call, Response<EvaluationResponse> response) {
                // Superclass handling runs first, before the body is inspected.
                super.onResponse(call, response);

                EvaluationResponse evaluationResponse = response.body();

                // The toast is shown only when a body was returned and reports the evaluation as
                // added. The application context is used because the activity has already finished
                // by the time the response arrives.
                if (evaluationResponse != null && evaluationResponse.added) {
                    Toast.makeText(MambaApplication.getContext(), evaluationResponse.successMessage, Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Envia a requisição de avaliação pela ApiFacade com o callback que trata a resposta
        ApiFacade.getInstance().evaluation(request, callback);

        // Fecha a activity atual
        getMambaActivity().finish();
    }

    // Define a nota escolhida pelo usuário
    public void setRating(int rating) {
        // Must be called before sending, otherwise the request carries 0.
        this.rating = rating;
    }
}
