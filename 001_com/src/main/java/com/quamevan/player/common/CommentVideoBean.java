package com.quamevan.player.common;

import java.util.List;

/** A film's name, year, directors and actors, as read from the film database. */
public class CommentVideoBean {
    public String videoName;
    public Integer year;
    public List<String> directors;
    public List<String> actors;
}
