package ru.lorrevio.client.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.RatingParticipant;
import ru.lorrevio.client.ui.OpenAlienProfileSupplier;
import ru.lorrevio.client.ui.widget.NameWithAgeTextView;

// Este fragmento exibe os dados de um participante do rating
public class RatingParticipantFragment extends Fragment {

    /**
     * Kept as a field because Glide loads into it asynchronously after bindAvatar returns.
     */
    private ImageView avatarView;
    /**
     * Set in onAttach; it may be null once detached, hence the check in the click handler.
     */
    private OpenAlienProfileSupplier profileSupplier;

    // Cria uma nova instância do fragmento com os argumentos recebidos
    public static RatingParticipantFragment newInstance(Bundle arguments) {
        
        // Cria uma nova instância do fragmento
        RatingParticipantFragment fragment = new RatingParticipantFragment();
        // The arguments must contain "rating.participant", "rating.participant.position" and
        // "EXTRA_HIT_PLACE_CODE". The first two are read in onCreateView and the last on avatar
        // click.
        fragment.setArguments(arguments);
        return fragment;
    }

    // Esse método é chamado com o objetivo de vincular os dados ao componente de exibição do nome e idade, ele usa o objeto participant
    // e a view para que ele possa aplicar esses dados
    private void bindNameAndAge(View root, RatingParticipant participant) {

        NameWithAgeTextView textView = (NameWithAgeTextView) root.findViewById(R.id.tv_name_with_age);

        // The participant must not be null here, since onCreateView passes the parcelable through
        // unchecked.
        textView.setNameAndAge(participant.name, participant.age);
    }

    private void bindAvatar(final View root, final RatingParticipant participant) {

        // É obtido o componente que vai exibir um progresso (uma barrinha girando) na view indicando que a foto está sendo carregada
        final ProgressBar bar = (ProgressBar) root.findViewById(com.wamba.client.R.id.progress);
        // The progress bar stays visible until either listener callback hides it, on success and
        // on failure alike.
        bar.setVisibility(View.VISIBLE);

        // É obtido o componente que vai exibir a foto do usuario, logo poso o adiciono o evento que vai permitir ao usuário clicar nesta foto
        // e assim de acordo com o id dele abrir seu perfil em uma view separada
        avatarView = (ImageView) root.findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks can arrive with no supplier attached, so the profile is opened only when
                // one is present.
                if(null != profileSupplier) {
                    profileSupplier.openProfile(participant.id,
                            RatingParticipantFragment.this.getArguments().getInt("EXTRA_HIT_PLACE_CODE"));
                }
            }
        });

        // Aqui obtenho a url para acessar a foto do perfil, caso ela esteja vazia é usado "http://" no lugar
        String photoUrl = participant.squarePhotoUrl;

        // An empty URL is replaced by a placeholder string, so Glide always receives a non-empty
        // model.
        Glide.with(getActivity()).load((TextUtils.isEmpty(photoUrl)) ? "http://" : photoUrl)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        bar.setVisibility(View.GONE);
                        // Returning false lets Glide carry on with its default failure handling on
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                                                   Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        bar.setVisibility(View.GONE);
                        // Returning false lets Glide set the drawable on avatarView as usual.
                        return false;
                    }
                })
                .into(avatarView);
    }

    // Exibe a posição do participante no rating
    private void bindRating(View root, int rating) {
        TextView textView = (TextView) root.findViewById(R.id.tv_rating);
        // Converted to a string because setText with an int would look up a string resource by
        // that id.
        textView.setText(String.valueOf(rating));
    }

    // Aqui é feito o vínculo de status em uma view
    private void bindStatus(View root, RatingParticipant participant) {

        // Obtendo as cores associadas a ações de acordo com um determinado status
        int onlineColor = getResources().getColor(R.color.ProfileOnline);
        int offlineColor = getResources().getColor(R.color.ProfileOffline);

        // Verifica se o usuário está online
        boolean isOnline = !TextUtils.isEmpty(participant.isOnlineString);

        // Obtém o status do usuário online ou a última visita, dependendo da disponibilidade
        String status = isOnline ? participant.isOnlineString : participant.lastVisit;

        // Configura o componente de exibição do status
        TextView textView = (TextView) root.findViewById(R.id.tv_status);

        // Verifica se a string de status está vazia
        boolean textIsEmpty = TextUtils.isEmpty(status);

        // A participant counts as online when isOnlineString is non-empty; otherwise lastVisit is
        // shown. The view is hidden when the chosen text is empty.
        textView.setVisibility(textIsEmpty ? View.GONE : View.VISIBLE);
        textView.setText(status);
        textView.setTextColor(!isOnline ? offlineColor : onlineColor);
    }

    // Aqui é feito um vinculo de um status de VIP a view quando o usuário possuir esse modo
    private void bindVip(View root, RatingParticipant participant) {
        ImageView ivVip = (ImageView) root.findViewById(R.id.iv_vip);
        ivVip.setVisibility(participant.isVip ? View.VISIBLE : View.GONE);
    }


    // Esse método é invocado quando o fragmento é anexado a uma activity
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Attaching to an activity that cannot open profiles fails immediately rather than on the
        // first avatar click.
        if(!(activity instanceof OpenAlienProfileSupplier)) {
            throw new IllegalStateException("Activity must implements OpenProfileSupplier");
        }

        profileSupplier = (OpenAlienProfileSupplier) activity;
    }

    // Esse método foi chamado para criar a view do fragmento
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Obtendo os argumentos passados para o fragmento
        Bundle arguments = getArguments();

        // Obtém (através do bundle arguments) o participante do rating e a posição associada
        RatingParticipant participant = (RatingParticipant) arguments.getParcelable("rating.participant");
        // Bundle.getInt returns 0 when the key is absent, so a missing position shows as 0.
        int position = arguments.getInt("rating.participant.position");

        // Inflar o layout do fragmento
        View root = inflater.inflate(R.layout.fragment_participant, null);

        // Chama métodos auxiliares para configurar os componentes da view
        bindAvatar(root, participant);
        // Each binder looks up its own view in root, so the order of these calls does not matter.
        bindVip(root, participant);
        bindRating(root, position);
        bindNameAndAge(root, participant);
        bindStatus(root, participant);
        // Retorna a view configurada
        return root;
    }

    // Esse método é invocado quando o fragmento é desanexado da activity
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
