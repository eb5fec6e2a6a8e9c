/*
 * Holds one app-wide static list of Movie objects, null until assigned.
 */
package com.quamevan.tv.model;

import java.util.List;

public final class MovieList {
    public static List<Movie> list;
}
