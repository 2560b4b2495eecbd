/*
 * Template for one Graph API call: doAction gets the request from the subclass, runs it with a
 * blocking executeAndWait on the calling thread and passes the response to the subclass parser.
 */
package ru.lorrevio.client.v2.domain.social.facebook.interactor;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import ru.lorrevio.client.v2.domain.executor.PostExecuteScheduler;
import ru.lorrevio.client.v2.domain.executor.ThreadExecutor;
import ru.lorrevio.client.v2.domain.executor.UseCase;

public abstract class FbUseCase<Result> extends UseCase<Result> {

    /**
     * Logging tag set to the runtime subclass name.
     */
    protected final String TAG = getClass().getSimpleName();

    public FbUseCase() {
    }

    public FbUseCase(ThreadExecutor threadExecutor, PostExecuteScheduler postExecuteScheduler) {
        super(threadExecutor, postExecuteScheduler);
    }

    public abstract GraphRequest prepareFbRequest();

    public abstract Result parseFbResponse(GraphResponse response);

    @Override
    public Result doAction() {
        GraphRequest request = prepareFbRequest();
        GraphResponse response = request.executeAndWait();
        return parseFbResponse(response);
    }
}
