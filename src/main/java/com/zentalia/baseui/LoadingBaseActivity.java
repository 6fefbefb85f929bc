/*
 * Empty abstract activity base; it adds nothing to AppCompatActivity.
 */
package com.zentalia.baseui;

import androidx.appcompat.app.AppCompatActivity;

public abstract class LoadingBaseActivity extends AppCompatActivity {
}
