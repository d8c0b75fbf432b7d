/*
 * Builds one ViewPager page per QuestionEntity from the item_section layout. Each page shows the
 * question's name, description, hint and image, then an input area picked by the question's type
 * string: radio buttons for "Choices", checkboxes for "Checkboxes", an EditText for "Fill", and
 * none for any other type. Text that isWebview flags goes into a WebView wrapped by
 * changedHeaderHtml; other text goes through Global.htmlImage into plain views. While answering,
 * listeners write each pick back into the QuestionEntity and AnswersEntity objects, and for radio
 * questions into the static ChoicesSelected list. With checkResult true, the same stored picks are
 * drawn read-only, with icons marking correct and chosen answers.
 */
package com.nornelin.books.adapter;

import android.app.ActionBar;
import android.content.Context;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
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
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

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

/**
 * Keeps no cache of pages. Every page view is inflated fresh in instantiateItem and dropped in
 * destroyItem, so the entities are the only place a page's answers live between rebuilds.
 */
public class ViewPageThemeTwoAdapter extends PagerAdapter {

    /**
     * Questions in page order; a page's position indexes both this list and ChoicesSelected.
     */
    List<QuestionEntity> list;
    Context context;
    LayoutInflater inflater;
    ViewPager viewPager;
    /**
     * True puts every page in read-only review: inputs are not clickable and stored picks are
     * shown through icons and borders.
     */
    boolean checkResult;
    /**
     * Static, so it is shared by all instances, and each constructor replaces it. It holds one
     * entry per question index, starting at 0, and a radio pick overwrites the entry with that
     * answer's score.
     */
    public static ArrayList<Integer> ChoicesSelected;

    public ViewPageThemeTwoAdapter(Context context, List<QuestionEntity> list, ViewPager viewPager, boolean checkResult) {
        this.checkResult = checkResult;
        this.context = context;
        this.list = list;
        this.viewPager = viewPager;
        inflater = LayoutInflater.from(context);
        ChoicesSelected = new ArrayList<>();
        // Sized to the question count so that ChoicesSelected.set(position, …) in the radio
        // listener is always within range; a list with no questions leaves it empty.
        for (int i = 0; i < list.size(); i++) {
            ChoicesSelected.add(0);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Replaces the inflater made in the constructor with one fetched from the context's system
        // service on each call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View questionLayout = inflater.inflate(R.layout.item_section, container, false);

        if (questionLayout != null) {
            // The page is tagged with its adapter position so it can be matched to its question
            // later.
            questionLayout.setTag(position);
            questionLayout.findViewById(R.id.view_divider).setVisibility(View.GONE);

            LinearLayout llNote = questionLayout.findViewById(R.id.llNote);
            LinearLayout llQuestionCheckbox = questionLayout.findViewById(R.id.llQuestionCheckbox);
            RadioGroupPlus rQuestionChoices = questionLayout.findViewById(R.id.rQuestionChoices);
            TextView tvNote = questionLayout.findViewById(R.id.tvNode);
            TextView tvSectionName = questionLayout.findViewById(R.id.tvSectionName);
            WebView wvSectionDes = questionLayout.findViewById(R.id.wvSectionDes);
            TextView tvSectionDes = questionLayout.findViewById(R.id.tvSectionDes);
            ImageView ivSectionImage = questionLayout.findViewById(R.id.ivSectionImage);
            EditText etAnswText = questionLayout.findViewById(R.id.etAnswText);
            TextView tvAnswTextSucces = questionLayout.findViewById(R.id.tvAnswTextSucces);
            TextView tvHelp = questionLayout.findViewById(R.id.tvHelp);

            QuestionEntity item = list.get(position);
            // Center-crops the question image and rounds its corners by 8 pixels.
            RequestOptions option = new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCorners(8));

            tvSectionName.setText(item.getName());
            // A null value, the literal text "null" and an empty string all count as no
            // description; the hint and the image URL below use the same three-way test.
            if (item.getDescription() != null && !item.getDescription().equals("null") && !item.getDescription().equals("")) {
                if (isWebview(item.getDescription())) {
                    tvSectionDes.setVisibility(View.GONE);
                    wvSectionDes.setVisibility(View.VISIBLE);
                    // The description is wrapped into a full HTML page and loaded with a fixed
                    // base URL, so relative references in the fragment resolve against that host.
                    wvSectionDes.loadDataWithBaseURL("https://publisher.example", changedHeaderHtml(item.getDescription()), "text/html", "utf-8", null);
                    wvSectionDes.getSettings().setJavaScriptEnabled(true);
                } else {
                    tvSectionDes.setVisibility(View.VISIBLE);
                    wvSectionDes.setVisibility(View.GONE);
                    // Global.htmlImage converts the description using this TextView as its target.
                    tvSectionDes.setText(Global.htmlImage(context, tvSectionDes, item.getDescription()));
                }
            } else {
                tvSectionDes.setVisibility(View.GONE);
                wvSectionDes.setVisibility(View.GONE);
            }

            if (item.getInfoTip() != null && !item.getInfoTip().equals("null") && !item.getInfoTip().equals("")) {
                tvHelp.setText(item.getInfoTip());
                tvHelp.setVisibility(View.VISIBLE);
            } else {
                tvHelp.setVisibility(View.GONE);
            }

            if (item.getImageUrl() != null && !item.getImageUrl().equals("null") && !item.getImageUrl().equals("")) {
                ivSectionImage.setVisibility(View.VISIBLE);
                // Glide shows image_err as the placeholder until the image resolved by
                // Global.getImage arrives, then applies the crop and rounding above.
                Glide.with(context).load(Global.getImage(context, item.getImageUrl()))
                        .placeholder(R.drawable.image_err)
                        .apply(option)
                        .into(ivSectionImage);
            } else {
                ivSectionImage.setVisibility(View.GONE);
            }


            // A switch on a String throws NullPointerException when getType() returns null, so
            // every question needs a type; unknown values fall through to default.
            switch (item.getType()) {
                case "Choices":
                    etAnswText.setVisibility(View.GONE);
                    rQuestionChoices.setVisibility(View.VISIBLE);
                    llQuestionCheckbox.setVisibility(View.GONE);
                    // getListAns() must not be null here. An empty list leaves the radio group
                    // visible with no rows in it.
                    if (item.getListAns().size() > 0) {
                        for (int j = 0; j < item.getListAns().size(); j++) {
                            RadioGroupPlus.LayoutParams llParam;
                            AnswersEntity entity = item.getListAns().get(j);
                            int score = entity.getScore();
                            String ansDes = entity.getDescription();
                            // Each answer gets its own horizontal row holding the button and, for
                            // web content, a WebView next to it.
                            LinearLayout mainLayout = new LinearLayout(context);
                            mainLayout.setOrientation(LinearLayout.HORIZONTAL);

                            llParam = new RadioGroupPlus.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT
                                    , ActionBar.LayoutParams.WRAP_CONTENT);
                            mainLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                            mainLayout.setLayoutParams(llParam);
                            // Adds 4dp, converted by Global.pxFromDp, to each side of the row's
                            // existing padding.
                            mainLayout.setPadding(mainLayout.getPaddingLeft() + (int) Global.pxFromDp(context, 4), mainLayout.getPaddingTop() + (int) Global.pxFromDp(context, 4),
                                    mainLayout.getPaddingRight() + (int) Global.pxFromDp(context, 4), mainLayout.getPaddingBottom() + (int) Global.pxFromDp(context, 4));

                            RadioButton ansRadioButton = new RadioButton(context);
                            ansRadioButton.setTextSize(16);
                            // The answer's score and its index are stored as tags so the group
                            // listener can read both back from whichever button is checked.
                            ansRadioButton.setTag(R.id.tag_radio_poin, score);
                            ansRadioButton.setTag(R.id.tag_radio_pos, j);
                            ansRadioButton.setTextColor(context.getResources().getColor(R.color.black));
                            ansRadioButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            mainLayout.addView(ansRadioButton);
                            // For web content the answer text goes into a ClickableWebView beside
                            // the button, and the button's own label is cleared.
                            if (isWebview(ansDes)) {
                                ClickableWebView webAns = new ClickableWebView(context);
                                LinearLayout.LayoutParams dynamicParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                webAns.setLayoutParams(dynamicParams);
                                webAns.loadDataWithBaseURL("https://publisher.example", changedHeaderHtml(ansDes), "text/html", "utf-8", null);
                                webAns.getSettings().setJavaScriptEnabled(true);
                                // A tap anywhere on the web content checks this answer's button,
                                // except in the read-only review. The WebView sits beside the
                                // button and does not toggle it by itself.
                                webAns.setOnWebViewClickListener(new OnWebViewClicked() {
                                    @Override
                                    public void onClick(String clickedLink) {
                                        if (!checkResult) ansRadioButton.setChecked(true);
                                    }
                                });
                                mainLayout.addView(webAns);
                                ansRadioButton.setText("");
                            } else {
                                LinearLayout.LayoutParams dynamicParams = new LinearLayout.LayoutParams(
                                        RadioGroup.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                                ansRadioButton.setLayoutParams(dynamicParams);
                                ansRadioButton.setText(Global.htmlImage(context, ansRadioButton, ansDes));
                            }
                            // Review mode. The icons layer up: first each answer gets an icon for
                            // correct (score above 0) or not. A chosen answer then gets a
                            // replacement icon and a border. For example, a chosen answer with
                            // score 2 first gets the done icon, then the satisfied icon. A chosen
                            // answer with score 0 gets the unchecked icon, then the account icon.
                            if (checkResult) {
                                ansRadioButton.setClickable(false);
                                mainLayout.setBackgroundResource(android.R.color.transparent);
                                // For an int score, <= 0 and the < 1 test below select the same
                                // answers.
                                if (entity.getScore() <= 0) {
                                    ansRadioButton.setButtonDrawable(context.getResources().getDrawable(R.drawable.baseline_radio_button_unchecked_white_24));
                                }
                                if (entity.getScore() > 0) {
                                    ansRadioButton.setButtonDrawable(context.getResources().getDrawable(R.drawable.twotone_done_outline_black_24));
                                }
                                if (entity.getScore() < 1) {
                                    if (entity.isCheckSelectRadio()) {
                                        ansRadioButton.setButtonDrawable(context.getResources().getDrawable(R.drawable.twotone_account_circle_black_24));
                                        mainLayout.setBackground(context.getResources().getDrawable(R.drawable.border_conor_question));
                                    }
                                }
                                if (entity.getScore() > 0) {
                                    if (entity.isCheckSelectRadio()) {
                                        ansRadioButton.setButtonDrawable(context.getResources().getDrawable(R.drawable.twotone_sentiment_satisfied_alt_black_24));
                                        mainLayout.setBackground(context.getResources().getDrawable(R.drawable.border_conor_question));
                                    }
                                }
                            } else {
                                // Answering mode keeps the button tappable on a transparent
                                // background.
                                ansRadioButton.setBackgroundResource(android.R.color.transparent);
                                ansRadioButton.setClickable(true);
                            }

                            // Set inside the loop, so each pass replaces the group's listener.
                            // Every pass builds the same listener for this item and position, so
                            // the last one stays in effect.
                            rQuestionChoices.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroupPlus radioGroup, int checkedId) {
                                    // Clears the selected flag on every answer and then sets it on
                                    // the chosen index, so at most one answer of the question is
                                    // marked.
                                    item.setCheckAns(true);
                                    RadioButton rb = radioGroup.findViewById(checkedId);
                                    int choice = (int) rb.getTag(R.id.tag_radio_pos);
                                    int point = (int) rb.getTag(R.id.tag_radio_poin);
                                    for (int i = 0; i < item.getListAns().size(); i++) {
                                        if (item.getListAns().get(i).isCheckSelectRadio()) {
                                            item.getListAns().get(i).setCheckSelectRadio(false);
                                        }
                                    }
                                    item.getListAns().get(choice).setCheckSelectRadio(true);
                                    // The question is right exactly when the chosen answer's score
                                    // is positive. For example, picking a score-0 answer stores
                                    // false and writes 0 into ChoicesSelected.
                                    if (item.getListAns().get(choice).getScore() > 0) {
                                        item.setCheckAnsResult(true);
                                    } else {
                                        item.setCheckAnsResult(false);
                                    }

                                    // The score is written only for a button that is now checked.
                                    if (rb.isChecked()) {
                                        ChoicesSelected.set(position, point);
                                    }
                                }
                            });
                            rQuestionChoices.addView(mainLayout);
                            // a rebuilt page shows the answer already picked
                            if (!checkResult) ansRadioButton.setChecked(entity.isCheckSelectRadio());
                            Global.setMargins(mainLayout, 4, 8, 4, 8);
                        }
                    }
                    break;
                case "Checkboxes":
                    etAnswText.setVisibility(View.GONE);
                    rQuestionChoices.setVisibility(View.GONE);
                    llQuestionCheckbox.setVisibility(View.VISIBLE);
                    if (item.getListAns().size() > 0) {
                        for (int j = 0; j < item.getListAns().size(); j++) {
                            // Each checkbox row keeps its own entity in the listener closure,
                            // unlike the single shared radio listener.
                            final AnswersEntity entity = item.getListAns().get(j);
                            int score = entity.getScore();
                            String ansDes = entity.getDescription();
                            RadioGroupPlus.LayoutParams layoutParams;
                            LinearLayout mainLayout = new LinearLayout(context);
                            mainLayout.setOrientation(LinearLayout.HORIZONTAL);

                            layoutParams = new RadioGroupPlus.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                                    , ActionBar.LayoutParams.WRAP_CONTENT);
                            mainLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                            mainLayout.setLayoutParams(layoutParams);
                            mainLayout.setPadding(mainLayout.getPaddingLeft() + (int) Global.pxFromDp(context, 4), mainLayout.getPaddingTop() + (int) Global.pxFromDp(context, 4),
                                    mainLayout.getPaddingRight() + (int) Global.pxFromDp(context, 4), mainLayout.getPaddingBottom() + (int) Global.pxFromDp(context, 4));

                            // Built like a radio row, with a CheckBox in place of the RadioButton
                            // and no tags, because the listener reads its entity directly.
                            final CheckBox ansCheckBox = new CheckBox(context);
                            ansCheckBox.setTextSize(16);
                            ansCheckBox.setTextColor(context.getResources().getColor(R.color.black));
                            ansCheckBox.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            LinearLayout.LayoutParams dynamicParams1 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                            ansCheckBox.setLayoutParams(dynamicParams1);
                            mainLayout.addView(ansCheckBox);
                            if (isWebview(ansDes)) {
                                ClickableWebView web = new ClickableWebView(context);
                                LinearLayout.LayoutParams dynamicParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                web.setLayoutParams(dynamicParams);
                                web.loadDataWithBaseURL("https://publisher.example", changedHeaderHtml(ansDes), "text/html", "utf-8", null);
                                web.getSettings().setJavaScriptEnabled(true);
                                web.setOnWebViewClickListener(new OnWebViewClicked() {
                                    @Override
                                    public void onClick(String clickedLink) {
                                        if (!checkResult) ansCheckBox.setChecked(true);
                                    }
                                });
                                mainLayout.addView(web);
                                ansCheckBox.setText("");
                            } else {
                                ansCheckBox.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
                                ansCheckBox.setText(Global.htmlImage(context, ansCheckBox, ansDes));
                            }
                            // Replaces the row padding set earlier with the checkbox's own padding
                            // plus 4dp on each side.
                            mainLayout.setPadding(ansCheckBox.getPaddingLeft() + (int) Global.pxFromDp(context, 4), ansCheckBox.getPaddingTop() + (int) Global.pxFromDp(context, 4),
                                    ansCheckBox.getPaddingRight() + (int) Global.pxFromDp(context, 4), ansCheckBox.getPaddingBottom() + (int) Global.pxFromDp(context, 4));
                            // Review mode uses the same icon layering as the radio rows, but keyed
                            // on the checkbox selection flag.
                            if (checkResult) {
                                ansCheckBox.setClickable(false);
                                mainLayout.setBackgroundResource(android.R.color.transparent);
                                if (entity.getScore() <= 0) {
                                    ansCheckBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.baseline_radio_button_unchecked_white_24));
                                }
                                if (entity.getScore() > 0) {
                                    ansCheckBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.twotone_done_outline_black_24));
                                }
                                if (entity.getScore() < 1) {
                                    if (entity.isCheckSelectCheckBox()) {
                                        ansCheckBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.twotone_account_circle_black_24));
                                        mainLayout.setBackground(context.getResources().getDrawable(R.drawable.border_conor_question));
                                    }
                                }
                                if (entity.getScore() > 0) {
                                    if (entity.isCheckSelectCheckBox()) {
                                        ansCheckBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.twotone_sentiment_satisfied_alt_black_24));
                                        mainLayout.setBackground(context.getResources().getDrawable(R.drawable.border_conor_question));
                                    }
                                }

                            } else {
                                mainLayout.setBackgroundResource(android.R.color.transparent);
                                ansCheckBox.setClickable(true);
                            }
                            // The stored state is restored before the listener is attached, so
                            // restoring it does not run the scoring below. This call runs in
                            // review mode too, unlike the radio rows.
                            ansCheckBox.setChecked(entity.isCheckSelectCheckBox());
                            ansCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) entity.setCheckSelectCheckBox(true);
                                    else {
                                        entity.setCheckSelectCheckBox(false);
                                    }
                                    //Kiểm tra xem đã chọn câu chưa, để bỏ vào con số đếm số câu đã chọn
                                    item.setCheckAns(false);
                                    // The result is true only when the selected scores add up to
                                    // exactly the question's score and no selected answer has a
                                    // status below 1. For example, with scores 1, 1, 0, statuses
                                    // 1, 1, 0 and question score 2, ticking the first two gives 2
                                    // and true. Adding the third keeps the sum at 2, but its
                                    // status 0 makes the result false.
                                    int tongdiem = 0;
                                    boolean ischeckst = true;
                                    for (int i = 0; i < item.getListAns().size(); i++) {
                                        if (item.getListAns().get(i).isCheckSelectCheckBox()) {
                                            if (item.getListAns().get(i).getStatus() < 1) ischeckst = false;
                                            tongdiem = tongdiem + item.getListAns().get(i).getScore();
                                            item.setCheckAns(true);
                                        }
                                    }

                                    if (tongdiem == item.getScore() && ischeckst == true)
                                        item.setCheckAnsResult(true);
                                    else item.setCheckAnsResult(false);
                                }
                            });
                            llQuestionCheckbox.addView(mainLayout);

                            Global.setMargins(mainLayout, 4, 8, 4, 8);
                        }
                    }
                    break;
                case "Fill":
                    etAnswText.setVisibility(View.VISIBLE);
                    rQuestionChoices.setVisibility(View.GONE);
                    llQuestionCheckbox.setVisibility(View.GONE);
                    // In review mode the field cannot take focus, so it shows the stored reply
                    // without being editable.
                    if (checkResult) {
                        etAnswText.setFocusable(false);
                        etAnswText.setClickable(true);
                        if (item.getNameAns() != null) {
                            etAnswText.setText(item.getNameAns());
                        }
                        // The correct text is built by joining the descriptions of all
                        // positive-score answers after a leading space, with no separator between
                        // them. For example, descriptions "A" and "B" give " AB".
                        if (item.getListAns().size() > 0) {
                            tvAnswTextSucces.setVisibility(View.VISIBLE);
                            String tvAnswTextSuccesString = " ";
                            for (int i = 0; i < item.getListAns().size(); i++) {
                                if (item.getListAns().get(i).getScore() > 0) {
                                    tvAnswTextSuccesString = tvAnswTextSuccesString + item.getListAns().get(i).getDescription();
                                }
                            }
                            tvAnswTextSucces.setText(Global.htmlImage(context, tvAnswTextSucces, tvAnswTextSuccesString));
                        } else {
                            tvAnswTextSucces.setVisibility(View.GONE);
                        }
                    } else {
                        etAnswText.setFocusable(true);
                        etAnswText.setClickable(true);
                        // The saved reply is set before the watcher is attached, so restoring it
                        // does not write back into the entity.
                        etAnswText.setText(item.getNameAns());
                        etAnswText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                // Each keystroke stores the trimmed text, so leading and trailing
                                // spaces never reach the entity.
                                item.setNameAns(etAnswText.getText().toString().trim());
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });
                    }
                    break;
                default:
                    etAnswText.setVisibility(View.GONE);
                    rQuestionChoices.setVisibility(View.GONE);
                    llQuestionCheckbox.setVisibility(View.GONE);
                    break;
            }

            // The page must be added to the container before it is returned, as PagerAdapter
            // requires.
            container.addView(questionLayout);
        }
        return questionLayout;

    }

    /**
     * A plain substring test over the whole string, so any occurrence of a marker, whether inside
     * a tag or in the visible text, routes the content to a WebView. The argument must not be
     * null, because contains is called on it directly.
     */
    private boolean isWebview(String ansDes) {
        return ansDes.contains("https://chart.apis.google.com") || ansDes.contains("https://chart.apis.google.com") || ansDes.contains("https://tex.publisher.example") || ansDes.contains("text-decoration: underline;") || ansDes.contains("table");
    }

    /**
     * Wraps an HTML fragment in a full page with a viewport as wide as the display in pixels and
     * the bundled asset stylesheet. For example, a display 1080 pixels wide gives
     * content="width=1080, user-scalable=yes".
     */
    public String changedHeaderHtml(String html) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        String head = "<html><head> <meta name=\"viewport\" content=\"width=" + width + ", user-scalable=yes\"/>" + "<link rel=\"stylesheet\" type=\"text/css\"  href='file:///android_asset/css/style.css' /></head>" + "<body>";

        String foot = "</body></html>";

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(head);
        stringBuffer.append(html);
        stringBuffer.append(foot);

        return stringBuffer.toString();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page view that instantiateItem added. The answers survive in the entities,
        // so the rebuilt page shows them.
        container.removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // Gives ViewPager no saved adapter state, so answers persist only in the entity objects
        // and ChoicesSelected.
        return null;
    }


}
