package org.solroto.cardgame;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
