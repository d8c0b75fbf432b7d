/*
 * Renders quiz questions in a RecyclerView, one row per QuestionEntity, either for answering or,
 * when checkResult is set, as a read-only review of the results. Each bind fills the name,
 * description, tip and image, then picks the input from the question's type: a text field for
 * "Fill", a radio group for "Choices", a column of checkboxes for "Checkboxes", and nothing for
 * any other type. Input is written straight back into the QuestionEntity and AnswersEntity objects
 * of the list the caller passed in, so the caller reads answers and correctness flags from those
 * same objects. Scores of chosen radio answers also go into the static ChoicesSelected list,
 * indexed by row position. HTML that isWebview flags is shown in a WebView after changedHeaderHtml
 * wraps it; other text goes through Global.htmlImage into a text view.
 */
package com.nornelin.books.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ahmadnemati.clickablewebview.ClickableWebView;
import com.ahmadnemati.clickablewebview.listener.OnWebViewClicked;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.nornelin.books.R;
import com.nornelin.books.entity.AnswersEntity;
import com.nornelin.books.entity.QuestionEntity;
import com.nornelin.books.helper.Global;

import java.util.ArrayList;
import java.util.List;

import worker8.com.github.radiogroupplus.RadioGroupPlus;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.SectionHodel> {

    private List<QuestionEntity> list;
    private Context context;
    /**
     * When true every row is a review: the text field cannot take focus, buttons are not
     * clickable, and icons and borders mark scoring and chosen answers instead of a checked state.
     */
    boolean checkResult;
    /**
     * Static, so it is shared by every instance, and each new adapter replaces it with a fresh
     * list. It holds one entry per question, starting at 0, and only "Choices" rows write to it,
     * storing the score of the chosen answer.
     */
    public static ArrayList<Integer> ChoicesSelected;

    /**
     * ChoicesSelected gets one slot per question present now, so a question added to the list
     * later has no slot for its position.
     */
    public QuestionAdapter(Context context, List<QuestionEntity> list, boolean checkResult) {
        this.list = list;
        this.context = context;
        this.checkResult = checkResult;
        ChoicesSelected = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ChoicesSelected.add(0);
        }
    }

    /**
     * Every row inflates all three input kinds; the bind shows one and hides the rest, so each
     * branch must set the visibility of all three.
     */
    public static class SectionHodel extends RecyclerView.ViewHolder {

        WebView wvSectionDes;
        ImageView ivSectionImage;
        TextView tvSectionName, tvSectionDes, tvHelp, tvNode, tvAnswTextSucces;
        EditText etAnswText;
        RadioGroupPlus rQuestionChoices;
        LinearLayout llQuestionCheckbox, llNote;

        public SectionHodel(View v) {
            super(v);
            llNote = v.findViewById(R.id.llNote);
            llQuestionCheckbox = v.findViewById(R.id.llQuestionCheckbox);
            rQuestionChoices = v.findViewById(R.id.rQuestionChoices);
            tvNode = v.findViewById(R.id.tvNode);
            tvAnswTextSucces = v.findViewById(R.id.tvAnswTextSucces);
            tvHelp = v.findViewById(R.id.tvHelp);
            tvSectionName = v.findViewById(R.id.tvSectionName);
            tvSectionDes = v.findViewById(R.id.tvSectionDes);
            ivSectionImage = v.findViewById(R.id.ivSectionImage);
            etAnswText = v.findViewById(R.id.etAnswText);
            wvSectionDes = v.findViewById(R.id.wvSectionDes);
        }
    }

    @Override
    public SectionHodel onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false: the parent supplies layout params, but RecyclerView attaches the
        // view itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_section, viewGroup, false);
        return new SectionHodel(view);
    }

    @Override
    public void onBindViewHolder(final SectionHodel holder, final int position) {
        // final because the listeners created below capture it and write the user's answers into
        // this object.
        final QuestionEntity item = list.get(position);
        // Center-crop first, then round the corners with a radius of 8 pixels.
        RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(8));
        holder.tvSectionName.setText(item.getName());

        // A description counts as absent when it is null, empty or the literal text "null"; both
        // description views are then hidden.
        if (item.getDescription() != null && !item.getDescription().equals("null") && !item.getDescription().equals("")) {
            if (isWebview(item.getDescription())) {
                holder.tvSectionDes.setVisibility(View.GONE);
                holder.wvSectionDes.setVisibility(View.VISIBLE);
                // The fragment is wrapped into a full page with a viewport and stylesheet before
                // loading, so the WebView receives a complete document.
                holder.wvSectionDes.loadDataWithBaseURL("https://site.example", changedHeaderHtml(item.getDescription()), "text/html", "utf-8", null);
                holder.wvSectionDes.getSettings().setJavaScriptEnabled(true);
            } else {
                holder.tvSectionDes.setVisibility(View.VISIBLE);
                holder.wvSectionDes.setVisibility(View.GONE);
                holder.tvSectionDes.setText(Global.htmlImage(context, holder.tvSectionDes, item.getDescription()));
            }
        } else {
            holder.tvSectionDes.setVisibility(View.GONE);
            holder.wvSectionDes.setVisibility(View.GONE);
        }

        // The tip uses the same rule as the description: null, empty or "null" hides it.
        if (item.getInfoTip() == null || item.getInfoTip().equals("null") || item.getInfoTip().equals("")) {
            holder.tvHelp.setVisibility(View.GONE);
        } else {
            holder.tvHelp.setText(item.getInfoTip());
            holder.tvHelp.setVisibility(View.VISIBLE);
        }

        if (item.getImageUrl() != null && !item.getImageUrl().equals("null") && !item.getImageUrl().equals("")) {
            holder.ivSectionImage.setVisibility(View.VISIBLE);
            // Glide shows image_err as a placeholder while the address resolved by Global.getImage
            // loads.
            Glide.with(context).load(Global.getImage(context, item.getImageUrl())).placeholder(R.drawable.image_err).apply(requestOptions).into(holder.ivSectionImage);
        } else {
            holder.ivSectionImage.setVisibility(View.GONE);
        }

        // getType must not be null: a switch on a null String throws NullPointerException.
        switch (item.getType()) {
            case "Fill":
                holder.etAnswText.setVisibility(View.VISIBLE);
                holder.rQuestionChoices.setVisibility(View.GONE);
                holder.llQuestionCheckbox.setVisibility(View.GONE);

                // In review the field shows the stored answer but cannot take focus, and the
                // correct text is shown beneath it.
                if (checkResult) {
                    holder.etAnswText.setFocusable(false);
                    holder.etAnswText.setClickable(true);
                    holder.etAnswText.setText(item.getNameAns());

                    if (item.getListAns().size() > 0) {
                        holder.tvAnswTextSucces.setVisibility(View.VISIBLE);

                        // The text starts with one space, and the description of every answer with
                        // a positive score is appended with no separator. Example: scores 0, 2, 1
                        // with descriptions "a", "b", "c" give " bc".
                        String anwswer = " ";
                        for (int i = 0; i < item.getListAns().size(); i++) {
                            if (item.getListAns().get(i).getScore() > 0) {
                                anwswer += item.getListAns().get(i).getDescription();
                            }
                        }
                        holder.tvAnswTextSucces.setText(Global.htmlImage(context, holder.tvAnswTextSucces, anwswer));
                    } else {
                        // Hidden when the question has no answers, since a recycled row may still
                        // show another question's text.
                        holder.tvAnswTextSucces.setVisibility(View.GONE);
                    }
                } else {

                    holder.etAnswText.setFocusable(true);
                    holder.etAnswText.setClickable(true);
                    // A recycled field drops the watcher of the question it showed before, then
                    // shows this question's answer.
                    holder.etAnswText.removeTextChangedListener((TextWatcher) holder.etAnswText.getTag());
                    // The stored answer is filled in after the old watcher is removed and before
                    // the new one is added, so setting it fires no watcher.
                    holder.etAnswText.setText(item.getNameAns());
                    TextWatcher watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // Stores the trimmed text on every change, so "  x " is saved as "x";
                            // the edited field is read rather than the charSequence argument.
                            item.setNameAns(holder.etAnswText.getText().toString().trim());
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    };
                    holder.etAnswText.addTextChangedListener(watcher);
                    // The tag keeps this watcher so the next bind of this holder can remove it.
                    holder.etAnswText.setTag(watcher);

                }
                break;
            case "Choices":
                holder.etAnswText.setVisibility(View.GONE);
                holder.rQuestionChoices.setVisibility(View.VISIBLE);
                holder.llQuestionCheckbox.setVisibility(View.GONE);
                // a recycled row drops the answers of the question it showed before
                holder.rQuestionChoices.removeAllViews();
                // Each answer becomes a horizontal row holding a radio button, plus a WebView when
                // its HTML needs one.
                if (item.getListAns().size() > 0) {
                    for (int i = 0; i < item.getListAns().size(); i++) {
                        final AnswersEntity answer = item.getListAns().get(i);
                        final int score = answer.getScore();
                        final String namAnsw = answer.getDescription();
                        int status = answer.getStatus();
                        // 4 dp converted to pixels is added to each side of the row's padding.
                        int extraPadding = (int) Global.pxFromDp(context, 4);

                        LinearLayout linearLayout = new LinearLayout(context);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                        RadioGroupPlus.LayoutParams lparams = new RadioGroupPlus.LayoutParams(
                                RadioGroupPlus.LayoutParams.MATCH_PARENT,
                                RadioGroupPlus.LayoutParams.WRAP_CONTENT);
                        // The row's children cannot take focus, so a WebView inside it cannot take
                        // focus from the list.
                        linearLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        linearLayout.setLayoutParams(lparams);
                        linearLayout.setPadding(linearLayout.getPaddingLeft() + extraPadding, linearLayout.getPaddingTop() + extraPadding,
                                linearLayout.getPaddingRight() + extraPadding, linearLayout.getPaddingBottom() + extraPadding);
                        final RadioButton rdAns = new RadioButton(context);
                        rdAns.setTextSize(16);
                        // The score and the answer's index ride on the button as tags; the group
                        // listener reads both back, and its casts to int need them to stay Integer
                        // values.
                        rdAns.setTag(R.id.tag_radio_poin, score);
                        rdAns.setTag(R.id.tag_radio_pos, i);
                        rdAns.setTextColor(context.getResources().getColor(R.color.black));
                        rdAns.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        linearLayout.addView(rdAns);

                        // For HTML needing a WebView the button has empty text and the WebView
                        // beside it shows the answer; otherwise the button takes the full width
                        // and shows the text itself.
                        if (isWebview(namAnsw)) {
                            ClickableWebView web = new ClickableWebView(context);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            web.setLayoutParams(layoutParams);
                            web.loadDataWithBaseURL("https://site.example", changedHeaderHtml(namAnsw), "text/html", "utf-8", null);
                            web.getSettings().setJavaScriptEnabled(true);
                            // Taps on the rendered HTML check the radio button beside it, except in
                            // the read-only review.
                            web.setOnWebViewClickListener(new OnWebViewClicked() {
                                @Override
                                public void onClick(String s) {
                                    if (!checkResult) rdAns.setChecked(true);
                                }
                            });
                            linearLayout.addView(web);
                            rdAns.setText("");
                        } else {
                            System.out.println();
                            rdAns.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            rdAns.setText(Global.htmlImage(context, rdAns, namAnsw));
                        }

                        // The checks run in order and later ones overwrite earlier drawables.
                        // Score 0 or less gives the unchecked icon, above 0 the done icon; a
                        // chosen answer then gets a different icon and a border. Example: score 0
                        // and chosen ends with the account icon; score 3 and chosen ends with the
                        // satisfied icon.
                        if (checkResult) {
                            rdAns.setClickable(false);
                            linearLayout.setBackgroundResource(android.R.color.transparent);
                            if (answer.getScore() <= 0) {
                                rdAns.setButtonDrawable(context.getResources().getDrawable(R.drawable.baseline_radio_button_unchecked_white_24));
                            }
                            if (answer.getScore() > 0) {
                                rdAns.setButtonDrawable(context.getResources().getDrawable(R.drawable.twotone_done_outline_black_24));
                            }
                            if (answer.getScore() < 1 && answer.isCheckSelectRadio()) {
                                rdAns.setButtonDrawable(context.getResources().getDrawable(R.drawable.twotone_account_circle_black_24));
                                linearLayout.setBackground(context.getResources().getDrawable(R.drawable.border_conor_question));
                            }
                            if (answer.getScore() > 0 && answer.isCheckSelectRadio()) {
                                rdAns.setButtonDrawable(context.getResources().getDrawable(R.drawable.twotone_sentiment_satisfied_alt_black_24));
                                linearLayout.setBackground(context.getResources().getDrawable(R.drawable.border_conor_question));
                            }

                        } else {

                            // In answer mode the button gets a transparent background and stays
                            // clickable; the row's background is left as created.
                            rdAns.setBackgroundResource(android.R.color.transparent);
                            rdAns.setClickable(true);
                        }

                        // Each pass of the loop installs an equivalent listener on the group,
                        // replacing the one before; all capture the same item and position, so the
                        // last one behaves the same as the others.
                        holder.rQuestionChoices.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroupPlus radioGroup, int i) {
                                // Marks the question answered, clears the flag on every answer and
                                // then flags only the chosen one, so at most one answer stays
                                // flagged. The result is correct exactly when the chosen answer's
                                // score is above 0.
                                item.setCheckAns(true);
                                RadioButton rdSelect = radioGroup.findViewById(i);
                                int answerPos = (int) rdSelect.getTag(R.id.tag_radio_pos);
                                int scoreRadio = (int) rdSelect.getTag(R.id.tag_radio_poin);

                                for (int j = 0; j < item.getListAns().size(); j++) {
                                    if (item.getListAns().get(j).isCheckSelectRadio()) {
                                        item.getListAns().get(j).setCheckSelectRadio(false);
                                    }
                                }
                                item.getListAns().get(answerPos).setCheckSelectRadio(true);

                                if (item.getListAns().get(answerPos).getScore() > 0) {
                                    item.setCheckAnsResult(true);
                                } else {
                                    item.setCheckAnsResult(false);
                                }

                                // remember the chosen score for this question
                                if (rdSelect.isChecked()) {
                                    // position is the one captured at bind time and indexes the
                                    // slot made for this question by the constructor.
                                    ChoicesSelected.set(position, scoreRadio);
                                }

                            }
                        });
                        // The row joins the group before its button's state is set; in review
                        // buttons keep their default unchecked state and the choice shows only
                        // through icon and border.
                        holder.rQuestionChoices.addView(linearLayout);
                        // a rebound row shows the answer already picked
                        if (!checkResult) rdAns.setChecked(answer.isCheckSelectRadio());
                        Global.setMargins(linearLayout, 4, 8, 4, 8);

                    }

                }
                break;
            case "Checkboxes":
                holder.etAnswText.setVisibility(View.GONE);
                holder.rQuestionChoices.setVisibility(View.GONE);
                holder.llQuestionCheckbox.setVisibility(View.VISIBLE);
                // Checkboxes are rebuilt on every bind, so no recycled checkbox keeps an old
                // listener or state.
                holder.llQuestionCheckbox.removeAllViews();
                if (item.getListAns().size() > 0) {
                    for (int i = 0; i < item.getListAns().size(); i++) {
                        final AnswersEntity answer = item.getListAns().get(i);
                        final int score = answer.getScore();
                        final String namAnsw = answer.getDescription();
                        final int status = answer.getStatus();
                        final int extraPadding = (int) Global.pxFromDp(context, 4);

                        LinearLayout linearLayout = new LinearLayout(context);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                        RadioGroupPlus.LayoutParams lparams = new RadioGroupPlus.LayoutParams(
                                RadioGroupPlus.LayoutParams.MATCH_PARENT,
                                RadioGroupPlus.LayoutParams.WRAP_CONTENT);
                        linearLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        linearLayout.setLayoutParams(lparams);
                        linearLayout.setPadding(linearLayout.getPaddingLeft() + extraPadding, linearLayout.getPaddingTop() + extraPadding,
                                linearLayout.getPaddingRight() + extraPadding, linearLayout.getPaddingBottom() + extraPadding);

                        // Unlike the radio buttons, checkboxes carry no tags: each listener
                        // captures its own answer object.
                        final CheckBox cbAns = new CheckBox(context);
                        cbAns.setTextSize(16);
                        cbAns.setTextColor(context.getResources().getColor(R.color.black));

                        cbAns.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        cbAns.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        linearLayout.addView(cbAns);
                        if (isWebview(namAnsw)) {
                            ClickableWebView web = new ClickableWebView(context);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            web.setLayoutParams(layoutParams);
                            web.loadDataWithBaseURL("https://site.example", changedHeaderHtml(namAnsw), "text/html", "utf-8", null);
                            web.getSettings().setJavaScriptEnabled(true);
                            // Tapping the HTML only checks the box and never clears it, and does
                            // nothing in review.
                            web.setOnWebViewClickListener(new OnWebViewClicked() {
                                @Override
                                public void onClick(String s) {
                                    if (!checkResult) cbAns.setChecked(true);
                                }
                            });
                            linearLayout.addView(web);
                            cbAns.setText("");
                        } else {
                            cbAns.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            cbAns.setText(Global.htmlImage(context, cbAns, namAnsw));
                        }
                        // The padding is set again from the checkbox's own padding plus 4 dp,
                        // replacing the padding set when the row was created.
                        linearLayout.setPadding(cbAns.getPaddingLeft() + extraPadding, cbAns.getPaddingTop() + extraPadding,
                                cbAns.getPaddingRight() + extraPadding, cbAns.getPaddingBottom() + extraPadding);

                        // Same icon order as the radio rows, driven by the answer's checkbox flag.
                        if (checkResult) {
                            cbAns.setClickable(false);
                            linearLayout.setBackgroundResource(android.R.color.transparent);
                            if (answer.getScore() <= 0) {
                                cbAns.setButtonDrawable(context.getResources().getDrawable(R.drawable.baseline_radio_button_unchecked_white_24));
                            }
                            if (answer.getScore() > 0) {
                                cbAns.setButtonDrawable(context.getResources().getDrawable(R.drawable.twotone_done_outline_black_24));
                            }
                            if (answer.getScore() < 1 && answer.isCheckSelectCheckBox()) {
                                cbAns.setButtonDrawable(context.getResources().getDrawable(R.drawable.twotone_account_circle_black_24));
                                linearLayout.setBackground(context.getResources().getDrawable(R.drawable.border_conor_question));
                            }
                            if (answer.getScore() > 0 && answer.isCheckSelectCheckBox()) {
                                cbAns.setButtonDrawable(context.getResources().getDrawable(R.drawable.twotone_sentiment_satisfied_alt_black_24));
                                linearLayout.setBackground(context.getResources().getDrawable(R.drawable.border_conor_question));
                            }

                        } else {
                            linearLayout.setBackgroundResource(android.R.color.transparent);
                            cbAns.setClickable(true);
                        }

                        // The stored state is restored before the listener is attached, so
                        // restoring it runs no scoring.
                        cbAns.setChecked(answer.isCheckSelectCheckBox());
                        cbAns.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                                if (b) {
                                    answer.setCheckSelectCheckBox(true);

                                } else {
                                    answer.setCheckSelectCheckBox(false);
                                }

                                // Recomputes the whole question from every flag: it is answered
                                // when at least one box is checked; scores of checked answers are
                                // summed, and any checked answer with status below 1 fails it.
                                item.setCheckAns(false);
                                int sumPoint = 0;
                                boolean isFillStiaus = true;
                                for (int j = 0; j < item.getListAns().size(); j++) {
                                    if (item.getListAns().get(j).isCheckSelectCheckBox()) {
                                        if (item.getListAns().get(j).getStatus() < 1) {
                                            isFillStiaus = false;
                                        }
                                        sumPoint += item.getListAns().get(j).getScore();
                                        item.setCheckAns(true);
                                    }
                                }

                                // Correct only when the sum equals the question's score and no
                                // checked answer failed. Example: question score 3, answers scored
                                // 1, 2, 0 with status 1, 1, 0; checking the first two gives 3 and
                                // is correct, and adding the third keeps 3 but fails on status.
                                if (sumPoint == item.getScore() && isFillStiaus) {
                                    item.setCheckAnsResult(true);
                                } else {
                                    item.setCheckAnsResult(false);
                                }
                            }
                        });
                        holder.llQuestionCheckbox.addView(linearLayout);
                        Global.setMargins(linearLayout, 4, 8, 4, 8);
                    }
                }
                break;
            // Unknown types get no input, while name, description, tip and image are still shown.
            default:
                holder.etAnswText.setVisibility(View.GONE);
                holder.rQuestionChoices.setVisibility(View.GONE);
                holder.llQuestionCheckbox.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Decides by plain substring matching: a few image-service address prefixes, an underline
     * style, or "table" anywhere, even inside an ordinary word. htm must not be null; answer
     * descriptions reach here without a null check.
     */
    private boolean isWebview(String htm) {
        return htm.contains("https://chart.apis.google.com") || htm.contains("https://chart.apis.google.com")
                || htm.contains("https://tex.site.example") || htm.contains("text-decoration: underline;") || htm.contains("table");
    }

    /**
     * Builds the viewport from the default display's width in pixels, so on a display 1080 pixels
     * wide the meta tag reads width=1080, and links the stylesheet bundled in the app's assets.
     */
    public String changedHeaderHtml(String header) {
        String head = "<html><head> <meta name=\"viewport\" content=\"width=" + ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() + ", user-scalable=yes\"/>" +
                "<link rel=\"stylesheet\" type=\"text/css\"  href='file:///android_asset/css/style.css' />" +
                "</head><body>";
        return head + header + "</body></html>";
    }
}
