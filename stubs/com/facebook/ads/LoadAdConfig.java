/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), an ad service that cannot be had
 * here. It shows no real ads: it reports loads and displays as the project's code expects.
 */
package com.facebook.ads;

/**
 * What buildLoadAdConfig().withAdListener(listener).build() makes: the listener a load reports to.
 */
public class LoadAdConfig<L> {
    final L listener;

    LoadAdConfig(L listener) {
        this.listener = listener;
    }

    public static class Builder<L> {
        private L listener;

        public Builder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig<L> build() {
            return new LoadAdConfig<>(listener);
        }
    }
}
