package com.brivitro.router;

/**
 * Told of every url no route answers (unless the client turned global reporting off).
 */
public interface GlobalRouterFoundListener {

    void notFound(String url, ZRouterClient client);
}
