package com.galsaza.view.pagesmsccontent.radiotune;

import com.galsaza.view.pagesmsccontent.FragTabBackBase;

/**
 * The base of the TuneIn radio pages: a content page with the back bar, the waiting dialog and
 * the page views of FragTabBackBase.
 */
public class FragTabTuneInBase extends FragTabBackBase {
}
