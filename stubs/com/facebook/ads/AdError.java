/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), an ad service that cannot be had
 * here. It shows no real ads: it reports loads and displays as the project's code expects.
 */
package com.facebook.ads;

/**
 * Carries no code or message, unlike the library's AdError.
 */
public class AdError {
}
