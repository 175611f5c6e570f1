/*
 * Screen that inflates activity_message, stores itself as context and gives its back view a
 * BackClickListener, which closes the screen through finishToRight.
 */
package com.lornelia.lezhi.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.base.BaseActivity;

public class MessageActivity extends BaseActivity {

    Context context;

    View backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        context = this;

        backView = findViewById(R.id.view_back_message);
        backView.setOnClickListener(new BackClickListener(this));
    }

}
