package com.mivadex.mylibrary.base;

/**
 * Base of the data sources behind a view model. AbsViewModel creates one through its no-argument
 * constructor, so subclasses need a public one.
 */
public class AbsRepository {

    public AbsRepository() {
    }
}
