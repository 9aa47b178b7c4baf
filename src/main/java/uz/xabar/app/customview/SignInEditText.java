/*
 * A sign-in form field built as a FrameLayout. It inflates an edit text along with a left icon, a
 * password visibility toggle, a warning icon, a bottom divider and an info text. The two-argument
 * constructor reads XML attributes into a Params object, then applies input type, IME action, icon
 * and hint from it. Callers run isValid, or isValidConfirm for a confirmation field, to check the
 * text against the rule for the configured input type. Each check also shows or hides the warning,
 * so validating changes what the user sees.
 */
package uz.xabar.app.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser;
import ru.tinkoff.decoro.watchers.MaskFormatWatcher;

import uz.xabar.app.R;

public class SignInEditText extends FrameLayout {

    /**
     * Input type codes read from the inputCode attribute. NONE (-1) means no special handling, and
     * Params.setInputType also falls back to it for out-of-range codes.
     */
    public static final int NONE = -1;
    public static final int INPUT_PHONE = 0;
    public static final int INPUT_PASSWORD = 1;
    public static final int INPUT_PASSWORD_VISIBLE = 2;
    public static final int INPUT_CONFIRM = 3;
    public static final int INPUT_EMAIL = 4;
    public static final int INPUT_FIRST_NAME = 5;
    public static final int INPUT_LAST_NAME = 6;
    public static final int INPUT_USER_NAME = 7;

    public static final Pattern VALID_EMAIL_ADDRESS_REGEX =
            Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
    /**
     * Six or more ASCII letters or digits and nothing else, so abc123 passes while abc12! fails.
     */
    public static final Pattern VALID_PASSWORD_REGEX =
            Pattern.compile("^[a-z0-9A-Z]{6,}$", Pattern.CASE_INSENSITIVE);
    /**
     * Three or more letters, digits, underscores or hyphens.
     */
    public static final Pattern VALID_USERNAME_REGEX =
            Pattern.compile("^[a-zA-Z0-9_-]{3,}$", Pattern.CASE_INSENSITIVE);
    /**
     * Any run of letters and spaces, including the empty string.
     */
    public static final Pattern VALID_FIRST_NAME =
            Pattern.compile("[a-zA-Z ]*", Pattern.CASE_INSENSITIVE);
    /**
     * Letter words joined by one space, apostrophe or hyphen. With matches(), Anne-Marie and
     * O'Neil pass, while Smith- fails because each separator must be followed by letters.
     */
    public static final Pattern VALID_LAST_NAME =
            Pattern.compile("[a-zA-Z]+([ '-][a-zA-Z]+)*", Pattern.CASE_INSENSITIVE);

    private Context mContext;
    private EditText mEditText;
    private ImageView mImgLeftIcon, mImgPasswordVisibility, mImgWarning;
    private View mBottomDivider;
    private TextView mTvInfo;

    /**
     * Holds attribute values between reading the TypedArray and applying them to the child views.
     */
    private Params mParams;
    /**
     * Starts true because password fields are first set to the hidden variation, and the toggle
     * listener flips it on each tap.
     */
    private boolean isPasswordHidden = true;

    public SignInEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // which the findViewById calls below rely on.
        inflater.inflate(R.layout.sign_in_edit_text, this, true);

        mEditText = findViewById(R.id.edit_text);
        mImgLeftIcon = findViewById(R.id.imgIcon);
        mImgPasswordVisibility = findViewById(R.id.img_password_visibility_switch);
        mImgWarning = findViewById(R.id.img_warning);
        mBottomDivider = findViewById(R.id.bottom_divider);
        mTvInfo = findViewById(R.id.tv_info);

        mParams = new Params();

        // Styleable indices: 1 hint, 2 ime options, 3 input type, 4 left icon, 5 password visibility switch
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SignInEditText);
        try {
            mParams.setLeftIconResId(a.getResourceId(R.styleable.SignInEditText_leftIcon, NONE))
                    .setPasswordVisibilitySwitch(a.getBoolean(R.styleable.SignInEditText_passwordSwitch, false))
                    .setInputType(a.getInteger(R.styleable.SignInEditText_inputCode, NONE))
                    .setDoneOptions(a.getInt(R.styleable.SignInEditText_imeAction, EditorInfo.IME_ACTION_NONE))
            ;

            if (a.getResourceId(R.styleable.SignInEditText_hint, NONE) == 0) {
                mParams.setHint(a.getResourceId(R.styleable.SignInEditText_hint, NONE));
            } else {
                mParams.setHint(a.getString(R.styleable.SignInEditText_hint));
            }

        } finally {
            // Recycling in finally releases the TypedArray even if a read above throws.
            a.recycle();
        }

        // Runs only after Params is filled, because the stored input type decides which views are
        // shown and which listeners and masks are installed.
        setInputType();

        mEditText.setImeOptions(mParams.mImeOptions);

        // A missing leftIcon attribute leaves the NONE default of -1, which Params records as no
        // icon, so the image view is removed from layout.
        if (mParams.mLeftIconAdded)
            mImgLeftIcon.setImageResource(mParams.mLeftIconResId);
        else
            mImgLeftIcon.setVisibility(GONE);

        if (mParams.mHintAdded) {
            mEditText.setHint(mParams.mHint);
        }

        if (mParams.mTextAdded) {
            mEditText.setText(mParams.mText);
        }

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SignInEditText(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr,
                          @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void setInputType() {
        switch (mParams.mInputType) {
            case INPUT_PASSWORD:
            case INPUT_CONFIRM:
                mImgPasswordVisibility.setVisibility(mParams.mShowPasswordVisibilitySwitch ? VISIBLE : GONE);
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Each tap switches between the visible and hidden password variations and swaps
                // the icon to match the new state.
                mImgPasswordVisibility.setOnClickListener(v -> {
                    // Reading the selection before setInputType and restoring it afterwards keeps
                    // the cursor where the user left it when the variation changes.
                    int startPos = mEditText.getSelectionStart();
                    int endPos = mEditText.getSelectionEnd();
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT
                            | (isPasswordHidden ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD: InputType.TYPE_TEXT_VARIATION_PASSWORD));
                    mImgPasswordVisibility.setImageResource(isPasswordHidden? R.drawable.edit_password_visibility_off : R.drawable.edit_password_visibility);
                    isPasswordHidden = !isPasswordHidden;
                    mEditText.setSelection(startPos, endPos);
                });
                break;
            case INPUT_PASSWORD_VISIBLE:
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case INPUT_PHONE:
                // The mask has 12 digit slots in groups of 3, 2, 3, 2 and 2, joined by four
                // hyphens. A fully filled number is therefore 16 characters, the length
                // isValidPhone checks for. A terminated mask accepts no input past its last slot.
                MaskImpl mask = MaskImpl.createTerminated(new UnderscoreDigitSlotsParser().parseSlots("___-__-___-__-__"));
                MaskFormatWatcher maskFormatWatcher = new MaskFormatWatcher(mask);
                maskFormatWatcher.installOn(mEditText);
                mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case INPUT_LAST_NAME:
            case INPUT_FIRST_NAME:
                mEditText.setInputType(
                        InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_CLASS_TEXT
                );
                break;
            case INPUT_EMAIL:
                mEditText.setInputType(
                        InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_CLASS_TEXT
                );
                break;
        }
    }

    private void init() {

    }

    /**
     * Replaces the IME action applied from attributes, for callers that change the keyboard action
     * at runtime; setDoneImeOptions does the same with the done action.
     */
    public void setNextImeOptions() {
        mEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    public void setDoneImeOptions() {
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    /**
     * Shows the message under the field, reveals the warning icon and colors the divider with the
     * warning color. hideWarning restores the accent color.
     */
    public void showWarning(String message) {
        mTvInfo.setVisibility(VISIBLE);
        mTvInfo.setText(message);

        mImgWarning.setVisibility(VISIBLE);
        mBottomDivider.setBackgroundColor(getResources().getColor(R.color.colorSignInEditTextWarning));
    }

    /**
     * Same as the String overload, but the message comes from a string resource.
     */
    public void showWarning(@StringRes int resId) {
        mTvInfo.setVisibility(VISIBLE);
        mTvInfo.setText(resId);

        mImgWarning.setVisibility(VISIBLE);
        mBottomDivider.setBackgroundColor(getResources().getColor(R.color.colorSignInEditTextWarning));
    }

    public void hideWarning() {
        mTvInfo.setVisibility(GONE);

        mImgWarning.setVisibility(GONE);
        mBottomDivider.setBackgroundColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Dispatches on the configured input type. Codes without a case, such as NONE or
     * INPUT_CONFIRM, leave valid true and touch no warning. A confirm field is checked through
     * isValidConfirm, which is given the first password.
     */
    public boolean isValid() {
        boolean valid = true;

        switch (mParams.mInputType) {
            case INPUT_PHONE:
                valid = isValidPhone();
                break;
            case INPUT_PASSWORD:
            case INPUT_PASSWORD_VISIBLE:
                valid = isValidPassword();
                break;
            case INPUT_EMAIL:
                valid = isValidEmail();
                break;
            case INPUT_FIRST_NAME:
                valid = isValidFirstName();
                break;
            case INPUT_LAST_NAME:
                valid = isValidLastName();
                break;
        }

        return valid;
    }

    //Phone input
    private boolean isValidPhone() {
        // Relies on the phone mask: only a completely filled mask reaches 16 characters, so any
        // partial number shows error_phone.
        if (mEditText.getText().toString().length() == 16) {
            hideWarning();
            return true;
        } else {
            showWarning(R.string.error_phone);
            return false;
        }
    }

    //Email
    private boolean isValidEmail() {
        String emailStr = mEditText.getText().toString();
        if(emailStr.isEmpty()){
            showWarning(R.string.error_email_empty);
            return false;
        }
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(emailStr);
        // Clearing first removes any earlier message. The failure branch below then shows the
        // format error, so only the latest result stays visible.
        hideWarning();
        // find() with the pattern's ^ and $ anchors still requires the whole text to match, not
        // just a part of it.
        if (matcher.find()) {
            return true;
        } else {
            showWarning(R.string.error_email);
            return false;
        }
    }

    //Password
    private boolean isValidPassword() {
        String pass = mEditText.getText().toString();
        if (pass.isEmpty()){
            showWarning(R.string.error_password_empty);
            return false;
        }
        Matcher matcher = VALID_PASSWORD_REGEX.matcher(pass);
        // Same clear-then-show order as the email check, so an old empty-password message does not
        // linger.
        hideWarning();
        if (matcher.find()) {
            return true;
        } else {
            showWarning(R.string.error_password);
            return false;
        }
    }

    //Password Confirm
    public final boolean isValidConfirm(String password) {
        String pass = mEditText.getText().toString();
        if ((pass.equals(password))) {
            hideWarning();
            return true;
        } else {
            showWarning(R.string.error_confirm);
            return false;
        }
    }

    //FirstName
    private boolean isValidFirstName() {
        // Only emptiness is checked. Any non-empty text, even spaces alone, is accepted and clears
        // the warning.
        String fName = mEditText.getText().toString();
        if (fName.isEmpty()){
            showWarning(R.string.error_first_name_empty);
            return false;
        }
        hideWarning();
        return true;
    }

    //Last Name
    private boolean isValidLastName() {
        String lName = mEditText.getText().toString();
        if (lName.isEmpty()){
            showWarning(R.string.error_last_name_empty);
            return false;
        }

        // Uses matches() rather than find(), so the whole last name must fit the pattern.
        Matcher matcher = VALID_LAST_NAME.matcher(lName);
        hideWarning();
        if (matcher.matches()){
            return true;
        } else{
            showWarning(R.string.error_last_name);
            return false;
        }
    }

    /**
     * Non-static inner class because the resource-id setters read strings through the outer view's
     * mContext. Every setter returns this so calls can be chained, as the constructor does.
     */
    public class Params {
        /**
         * mInputType starts at 0, which equals INPUT_PHONE, until setInputType runs. The
         * constructor always calls it.
         */
        private int mInputType, mImeOptions, mLeftIconResId;
        private String mHint = "", mText = "";
        /**
         * The Added flags record whether a value was supplied. The view applies a hint, text or
         * icon only when its flag is true.
         */
        private boolean mHintAdded = false, mTextAdded = false, mLeftIconAdded = false, mShowPasswordVisibilitySwitch = false;


        public Params() {
            // Default action, replaced when the constructor passes the imeAction attribute, whose
            // own default is IME_ACTION_NONE.
            mImeOptions = EditorInfo.IME_ACTION_NEXT;
        }

        public Params setHint(String hint) {
            // A null hint is stored but marked as absent, so the view keeps its own hint.
            mHintAdded = hint != null;
            this.mHint = hint;
            return this;
        }

        public Params setHint(@StringRes int resId) {
            // Only a positive id counts as supplied. The string is resolved immediately through
            // mContext.
            mHintAdded = resId > 0;
            this.mHint = mContext.getResources().getString(resId);
            return this;
        }

        public Params setText(String text) {
            mTextAdded = text != null;
            this.mText = text;
            return this;
        }

        public Params setText(@StringRes int resId) {
            mTextAdded = resId > 0;
            this.mText = mContext.getResources().getString(resId);
            return this;
        }

        /**
         * Stores any IME action value unchanged, not only a done action.
         */
        public Params setDoneOptions(int imeOptions) {
            this.mImeOptions = imeOptions;
            return this;
        }

        public Params setInputType(int inputType) {
            // Only codes 0 to 6 are kept; anything else becomes NONE. For example, 4 stays
            // INPUT_EMAIL, while 7 (INPUT_USER_NAME) and 9 both become -1.
            mInputType = inputType > SignInEditText.NONE && inputType <= SignInEditText.INPUT_LAST_NAME ? inputType : SignInEditText.NONE;
            return this;
        }

        public Params setLeftIconResId(int leftIconResId) {
            // Resource ids are positive, so the NONE default of -1, or 0, marks the icon as
            // absent.
            mLeftIconAdded = leftIconResId > 0;
            this.mLeftIconResId = leftIconResId;
            return this;
        }

        public Params setPasswordVisibilitySwitch(boolean show) {
            mShowPasswordVisibilitySwitch = show;
            return this;
        }
    }

}
