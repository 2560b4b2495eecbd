package ru.lorrevio.client.model.question;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * A group of profile questions, e.g. "about me".
 */
public interface IProfileQuestionGroup {
    String getName();

    String getType();

    String getError();

    @Nullable
    IProfileQuestion getQuestion(String key);

    List<IProfileQuestion> getQuestions();

    /**
     * @return The answer to the question of the given key, as a line to show.
     */
    String getQuestionStr(String key);
}
