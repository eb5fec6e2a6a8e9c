/*
 * Declares the error code constant for failing to get a movie.
 */
package com.quamevan.tv.player;

public interface ErrorCode {
    int ERROR_CODE_FAILED_GET_MOVIE = 10001;
}
