package com.cylabex.acts.data;

/**
 * A section of the forum, as a result row may name one.
 */
public class ForumSection {
}
