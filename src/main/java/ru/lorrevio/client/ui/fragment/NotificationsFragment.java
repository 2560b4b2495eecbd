package ru.lorrevio.client.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.notification.Notification;
import ru.lorrevio.client.ui.MambaSwipeRefreshLayout;
import ru.lorrevio.client.ui.adapter.MambaBaseAdapter;
import ru.lorrevio.client.util.MambaUtils;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.INotifications;
import ru.lorrevio.client.v2.network.api.error.ApiError;

// Este fragmento exibe uma lista de notificações recebidas pelo usuário
// ela faz isso divindo os dados em páginas e carregando eles da API por demanda
// ela usa polimorfismo para mudar a exibição comforme o estado dela, este estado muda de acordo com o carregamento de 
// dados, ou seja, durante o carregamento mostra a animação de progresso, quando os dados tiverem carregados ela mostra a lista de notificações,etc
public class NotificationsFragment extends MambaFragment implements MambaBaseAdapter.OnMoreLoadListener {

    /**
     * Page size sent with each request; offset always moves in steps of this value, so pages start
     * at 0, 10, 20 and so on.
     */
    private static final int LIMIT = 10;
    /**
     * Start index of the page most recently requested. InitialLoadState resets it to 0 and
     * LoadMoreState advances it before fetching.
     */
    private int offset = 0;
    /**
     * Computed as offset plus page size below total count. With offset 10, 10 items and a total of
     * 25, 20 < 25 leaves it true; at offset 20 with 5 items, 25 < 25 turns it false.
     */
    private boolean canLoadMore = true;
    /**
     * True while a request is in flight, so onMoreLoad does not start a second page request over
     * the first.
     */
    private boolean loading = false;
    /**
     * Set when the view is destroyed so network callbacks arriving later skip touching the
     * released views.
     */
    private boolean destroyed;
    /**
     * Number of requests started so far; a response is only shown for the latest one.
     */
    private int requestCount;
    private FeedAdapter adapter;
    private List<Notification> notifications;
    /**
     * Last API response received, kept so onResume can redisplay it without a new request.
     */
    private INotifications notificationsResponse;
    private ListView listView;
    private View emptyView;
    private MambaSwipeRefreshLayout swipeRefreshLayout;
    private LoadState loadState;
    private String currentSection;

    // A interface LoadState define um contrato para diferentes estados de carregamento
    interface LoadState {
        /**
         * Receives a non-empty page of results and must merge it into what the list shows.
         */
        void showItems(List<Notification> result);

        /**
         * Must set loading and the right offset before calling fetchNotifications.
         */
        void requestLoad();
    }

    // A classe LoadMoreState implementa LoadState e é usada quando mais notificações precisam ser carregadas
    class LoadMoreState implements LoadState {
        @Override
        public void showItems(List<Notification> result) {
            // Appends the next page to the list built by InitialLoadState, which must already have
            // run so notifications and adapter are not null.
            notifications.addAll(result);
            adapter.setIsLoadMore(canLoadMore);
        }

        @Override
        public void requestLoad() {
            startProgressActionAnimation();
            // Offset is advanced before the fetch, so the request asks for the following page:
            // from offset 10 it asks for items 20 to 29.
            offset += LIMIT;
            loading = true;
            fetchNotifications();
        }
    }

    // A classe InitialLoadState implementa LoadState e é usada quando a Fragment é exibida ou atualizada pela primeira vez
    class InitialLoadState implements LoadState {
        @Override
        public void showItems(List<Notification> result) {
            // A fresh list and adapter replace any previous ones, so a refresh discards pages
            // appended earlier.
            notifications = new ArrayList<Notification>(result);
            adapter = new FeedAdapter(getActivity(), notifications);

            adapter.setIsLoadMore(canLoadMore);
            adapter.setOnMoreLoadListener(NotificationsFragment.this);
            listView.setAdapter(adapter);
            // After the first page is in place, later results are appended instead of replacing
            // the list.
            setLoadState(new LoadMoreState());
        }

        @Override
        public void requestLoad() {
            startProgressActionAnimation();
            // Starting over from the first page, whatever offset earlier pages reached.
            offset = 0;
            loading = true;
            fetchNotifications();
        }
    }

    /**
     * The section is stored under the same key that onCreate and onSaveInstanceState use.
     */
    public static NotificationsFragment getInstance(String section) {
        Bundle args = new Bundle();
        args.putString("notificationsCurrentSection", section);
        NotificationsFragment fragment = new NotificationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Este método estático retorna uma string com suas linhas ajustadas
    public static String trimLines(String result) {
        // Splits on newlines, trims each line and drops blank ones. Every kept line ends with a
        // newline, so "  a\n\n b " becomes "a\nb\n" and an input with only blanks becomes "". A
        // null input throws when split is called.
        String[] tt = result.split("\\n");
        StringBuilder sb = new StringBuilder();
        for (String s : tt) {
            String str = s.trim();
            if (!TextUtils.isEmpty(str)) {
                sb.append(str).append("\n");
            }
        }
        return sb.toString();
    }

    public NotificationsFragment() {
    }

    @Override
    public IntentFilter getIntentFilter() {
        return null;
    }

    @Override
    public void onResponseReceive(Intent intent) {
        // esse método não faz nada no momento
    }

    @Override
    // esse método é invocado quando a fragmento está sendo criado
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Verifica se há um estado salvo e atualiza a seção se necessário
        if(savedInstanceState != null) {
            // Read first so a saved section is kept when no arguments exist.
            currentSection = savedInstanceState.getString("notificationsCurrentSection");
        }

        Bundle args = getArguments();
        if(null != args) {
            // Arguments are read last, so when both are present their section wins over the saved
            // one.
            currentSection = args.getString("notificationsCurrentSection");
        }
    }

    @Override
    // esse método é invocado quando o fragmento está sendo criado e deve inflar e devolver a visualização do fragmento
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Infla o layout do fragmento
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        destroyed = false;

        // Envolve a visualização no alternador de layout de MambaFragment
        return wrapInLayoutSwitcher(view);
    }

    // Este método é invocado quando a visualização do fragmento está sendo destruída
    @Override
    public void onDestroyView() {
        // Set before the superclass tears the view down, so any callback arriving afterwards
        // already sees it.
        destroyed = true;
        super.onDestroyView();
    }

    // Este método é invocado quando há uma solicitação para carregar mais notificações
    @Override
    public void onMoreLoad() {
        // Skips requests past the last page and requests made while another is still loading.
        if(canLoadMore && !loading) {
            loadState.requestLoad();
        }
    }

    // Este método é invocado quando o usuário puxa para baixo SwipeRefreshLayout
    @Override
    public void onRefreshPressed() {
        // Switching to the initial state first makes the incoming result replace the list instead
        // of being appended to it.
        setLoadState(new InitialLoadState());
        loadState.requestLoad();
    }

    @Override
    // Este método é invocado quando a fragmento é exibido ou retomado
    public void onResume() {
        super.onResume();

        // Define o estado de carregamento como InitialLoadState
        setLoadState(new InitialLoadState());

        // Verifica se há uma resposta de notificações já carregada
        if(null != notificationsResponse) {

            // An existing adapter keeps every page loaded so far; otherwise a cached response
            // rebuilds the adapter from that single cached page. An empty or null cached list
            // leaves the screen as it is.
            List<Notification> notifications = notificationsResponse.getNotifications();

            if (null != adapter) {

                showList();
                listView.setAdapter(adapter);
                setLoadState(new LoadMoreState());

            } else if (null != notifications && !notifications.isEmpty()) {

                // Uses whatever offset the last request left, so canLoadMore is computed against
                // the cached page's position.
                showNotifications(notifications, notificationsResponse.getTotalCount());

            }
        } else { 

            // Se não houver, solicita o carregamento dos dados
            loadState.requestLoad();

        }
    }

    // Este método é invocado quando o estado do fragmento deve ser salvo
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("notificationsCurrentSection", currentSection);
    }

    @Override
    // Este método é invocado após o fragmento ser criado
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Obtém referências aos elementos visuais
        listView = (ListView) view.findViewById(R.id.notifications_list);
        // Must be found before any request completes, because stopRefreshing uses it on every
        // response.
        swipeRefreshLayout = (MambaSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        // Define as cores do SwipeRefreshLayout
        TypedValue typedValue = new TypedValue();
        view.getContext().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        swipeRefreshLayout.setColorSchemeColors(typedValue.data);

        // Define o listener para o SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                onRefreshPressed();

            }

        });

        // Obtém referência ao elemento de visualização vazia
        emptyView = view.findViewById(R.id.tv_empty);

        // Chama o método onViewCreated da classe pai
        super.onViewCreated(view, savedInstanceState);
    }

    // Este método exibe as notificações na lista
    private void showNotifications(List<Notification> items, int totalItems) {

        // Para de atualizar as notificações
        stopRefreshing();

        // Obtém o tamanho da lista de notificações
        int size = items.size();

        // Verifica se há itens na lista de notificações
        if(size > 0) {

            // Chama o método para exibir a lista de notificações
            showList();

            // Verifica se é possível carregar mais itens
            canLoadMore = offset + size < totalItems;

            // Chama o método do estado de carregamento para mostrar os itens
            loadState.showItems(items);

            // Define a flag de carregamento como falsa
            loading = false;

        } else {

            // Chama o método para exibir uma mensagem de lista vazia
            showEmpty();
        }
    }

    // Método para exibir a lista de notificações
    private void showList() {

        listView.setVisibility(View.VISIBLE);

        emptyView.setVisibility(View.GONE);
    }

    // Método para exibir uma mensagem de lista vazia
    private void showEmpty() {

        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    // Método para parar a atualização de SwipeRefreshLayout
    private void stopRefreshing() {

        // Define o estado de atualização como falso
        swipeRefreshLayout.setRefreshing(false);

        // Chama o método para interromper a animação de progresso
        stopProgressActionAnimation();
    }

    // Método para buscar notificações
    private void fetchNotifications() {

        // Chama o método para obter notificações, passando a resposta para ser manipulada no callback
        final int request = ++requestCount;
        MambaNetworkManager.getInstance().getNotifications(currentSection, LIMIT, offset, new ApiResponseCallback<INotifications>() {
            @Override
            public void onApiResponse(INotifications result) {
                // A newer request has replaced this one, so its result is dropped.
                if (request != requestCount) {
                    return;
                }
                // The view is gone, so the result is dropped and not cached either.
                if (destroyed) {
                    return;
                }

                // Cached before display so onResume can reuse it when the fragment comes back.
                notificationsResponse = result;

                // Exibe as notificações obtidas
                showNotifications(result.getNotifications(), result.getTotalCount());
            }

            @Override
            public void onError(ApiError raw) {
                if (request != requestCount) {
                    return;
                }
                // The failed page can be requested again later.
                if (loadState instanceof LoadMoreState) {
                    offset -= LIMIT;
                }
                loading = false;
                if (!destroyed) {
                    stopRefreshing();
                }
            }
        });
    }

    // Método para definir o estado de carregamento
    public void setLoadState(LoadState loadState) {
        // Replaces the state only. The caller decides whether to call requestLoad afterwards.
        this.loadState = loadState;
    }

    // A classe FeedAdapter estende MambaBaseAdapter e é responsável por exibir as notificações em uma lista
    public static class FeedAdapter extends MambaBaseAdapter<Notification> {

        // A classe ViewHolder armazena as visualizações de cada item de notificação
        class ViewHolder {
            ImageView icon;
            TextView title;
            TextView date;
            TextView message;
        }

        // Construtor da classe FeedAdapter, aceitando o contexto e a lista de notificações como parâmetros
        public FeedAdapter(Context context, List<Notification> objects) {
            super(context, objects);
        }

        @Override
        // Gera visualizações personalizadas para cada item na lista de notificações
        public View generateCustomView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Se convertView for nulo, infla uma nova visualização
            if (convertView == null) {
                // Infla o layout do item de notificação
                convertView = mInflater.inflate(R.layout.notice_item_view, parent, false);
                // Cria um novo objeto ViewHolder para armazenar as visualizações
                holder = new ViewHolder();
                // Encontra as visualizações correspondentes no layout inflado

                holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
                holder.title = (TextView) convertView.findViewById(R.id.txt_title);
                holder.date = (TextView) convertView.findViewById(R.id.txt_date);
                holder.message = (TextView) convertView.findViewById(R.id.txt_message);
                // The holder travels with the recycled row, so later calls skip the findViewById
                // lookups.
                convertView.setTag(holder);

            } else {
                // Se convertView não for nulo, recupera o objeto ViewHolder existente
                holder = (ViewHolder) convertView.getTag();
            }

            // Obtém o item de notificação na posição atual
            Notification n = getItem(position);

            // Define o título da notificação na visualização do título
            holder.title.setText(n.getTitle());

            // Define a data de criação sem formatação
            holder.date.setText(n.getCreateTime());

            // remove as quebras de linhas excessivas
            holder.message.setText(trimLines(n.getMessage()));

            // pega o icone apropriado para o tipo da notificação
            Drawable resource = MambaUtils.decodeNotificationTypeIntoResource(mContext, n.getType());

            // When the type maps to no drawable, the icon keeps whatever image the row already
            // had.
            if (null != resource) {

                holder.icon.setImageDrawable(resource);

            }
            // Devolve a visualização preenchida com dados
            return convertView;
        }
    }
}
