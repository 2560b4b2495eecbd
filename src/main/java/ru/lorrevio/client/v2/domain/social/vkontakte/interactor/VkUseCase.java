package ru.lorrevio.client.v2.domain.social.vkontakte.interactor;

import com.vk.api.sdk.VK;
import com.vk.api.sdk.requests.VKRequest;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.domain.executor.PostExecuteScheduler;
import ru.lorrevio.client.v2.domain.executor.ThreadExecutor;
import ru.lorrevio.client.v2.domain.executor.UseCase;

/**
 * Base for use cases that run a single VK API request synchronously. Subclasses only build the
 * request, and its result type becomes the use case result.
 */
public abstract class VkUseCase<Result> extends UseCase<Result> {

    // Constructors //////////////////////////////////////////////////////////////////////////////

    public VkUseCase() {
        super();
    }

    public VkUseCase(ThreadExecutor threadExecutor, PostExecuteScheduler postExecutionThread) {
        super(threadExecutor, postExecutionThread);
    }

    // Variables /////////////////////////////////////////////////////////////////////////////////

    protected final String TAG = this.getClass().getSimpleName();



    // Public methods ////////////////////////////////////////////////////////////////////////////

    /**
     * Prepares class which extends {@link com.vk.api.sdk.requests.VKRequest}
     * class with all necessary request options for Vkontakte API.
     * Will be processed for the request at {@link #doAction()} method.
     * @see com.vk.api.sdk.requests.VKRequest for details
     * @return Instance of {@link com.vk.api.sdk.requests.VKRequest}
     */
    public abstract VKRequest<Result> prepareVkRequest();

    // UseCase interface implementation //////////////////////////////////////////////////////////

    /**
     * Do a request for data from Vkontakte API
     * using VK Android SDK method {@code executeSync}
     * @return Result of the request prepared by {@link #prepareVkRequest()}
     * @throws VkUseCaseException Thrown if got any exception while executing the request.
     * Wraps the original exception
     */
    @Override
    public Result doAction() {
        Result result = null;
        try {
            LogHelper.d(TAG, "doAction...");
            // executeSync blocks until the reply arrives. Any exception, including one thrown by
            // prepareVkRequest, is wrapped in VkUseCaseException, so callers need to catch only
            // that type.
            result = VK.executeSync(prepareVkRequest());
        } catch (Exception e) {
            LogHelper.e(TAG, "doAction. Catches Exception=" + e);
            throw new VkUseCaseException(e);
        }

        return result;
    }
}
