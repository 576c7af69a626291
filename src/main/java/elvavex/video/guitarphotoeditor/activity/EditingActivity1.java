package elvavex.video.guitarphotoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import elvavex.video.guitarphotoeditor.EffectFilters;
import elvavex.video.guitarphotoeditor.MyTouch;
import elvavex.video.guitarphotoeditor.R;
import elvavex.video.guitarphotoeditor.adapter.BackgroundEditAdapter;
import elvavex.video.guitarphotoeditor.adapter.EffectAdapter;
import elvavex.video.guitarphotoeditor.adapter.StickerAdapter;
import elvavex.video.guitarphotoeditor.adapter.TextColorAdapter;
import elvavex.video.guitarphotoeditor.adapter.TextFontAdapter;
import elvavex.video.guitarphotoeditor.model.ValueHolder;
import elvavex.video.guitarphotoeditor.util.AppConfig;

/**
 * Decorate screen: the editor's flattened picture over a background, with effects, stickers and
 * texts added on top; save writes the frame to the creations folder and opens the share screen.
 */
public class EditingActivity1 extends AppCompatActivity implements BackgroundEditAdapter.OnBackgroundEditListener,
        EffectAdapter.OnEffectSelectedListener, StickerAdapter.OnStickerSelectedListener,
        TextColorAdapter.OnTextColorSelectedListener, TextFontAdapter.OnTextFontSelectedListener {

    /**
     * Static so ShareActivity can show the saved picture without passing it through the Intent.
     */
    public static Bitmap savedBitmap;
    /**
     * The file save wrote; ShareActivity shows and shares it.
     */
    public static String savedImagePath;
    /**
     * The highlighted background; BackgroundEditAdapter reads it when it binds.
     */
    public static int selectedPosition;

    ImageView backgroundView, editImageView;
    FrameLayout mainFrame;
    RecyclerView toolRecycler, colorRecycler, fontRecycler;
    LinearLayout textPanel;
    LinearLayout bgButton, effectButton, stickerButton, textButton, saveButton, addTextButton;
    EditText textInput;
    ArrayList<ValueHolder> bgList;
    ArrayList<Integer> stickerList;
    BackgroundEditAdapter bgAdapter;
    EffectAdapter effectAdapter;
    StickerAdapter stickerAdapter;
    String[] textColors, textFonts;
    /**
     * The text added last; the colour and font lists change only this one.
     */
    TextView lastText;

    /**
     * The creations folder: save writes here and MyCreationActivity lists it.
     */
    public static File getCreationsDir() {
        // This is a folder named AppConfig.appName in the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConfig.appName);
    }

    @Override
    public void onBackgroundEditSelected(int imageId, int position) {
        // selectedPosition is static and is read on every bind. Redrawing the whole list moves the
        // highlight.
        selectedPosition = position;
        bgAdapter.notifyDataSetChanged();
        backgroundView.setImageResource(imageId);
    }

    /**
     * The index is the adapter's position, numbered as EffectFilters numbers its effects.
     */
    @Override
    public void onEffectSelected(int index) {
        // The index goes straight into EffectFilters' table, so this list must be no longer than
        // that table.
        EffectFilters.applyEffect(editImageView, index);
    }

    /**
     * Each tap adds a new sticker in the middle of the frame, moved by dragging.
     */
    @Override
    public void onStickerSelected(int stickerId) {
        // Each sticker gets its own listener, because the listener keeps that view's last touch
        // position.
        ImageView sticker = new ImageView(this);
        sticker.setImageResource(stickerId);
        sticker.setOnTouchListener(new MyTouch.MoveTouchListener());
        mainFrame.addView(sticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onColorSelected(int index) {
        // Before any text has been added, taps on colours and fonts do nothing.
        if (lastText != null) {
            // The text_colors entries must be strings that Color.parseColor accepts, such as
            // "#RRGGBB"; any other entry throws IllegalArgumentException.
            lastText.setTextColor(Color.parseColor(textColors[index]));
        }
    }

    @Override
    public void onFontSelected(int index) {
        if (lastText != null) {
            // The text_fonts entries are asset paths, and the font is loaded again from assets on
            // every tap.
            lastText.setTypeface(Typeface.createFromAsset(getAssets(), textFonts[index]));
        }
    }

    /**
     * This order is the order StickerAdapter shows the stickers in.
     */
    public void initStickers() {
        stickerList = new ArrayList<>();
        stickerList.add(R.drawable.sticker1);
        stickerList.add(R.drawable.sticker2);
        stickerList.add(R.drawable.sticker3);
        stickerList.add(R.drawable.sticker4);
    }

    /**
     * Shows one list in the tool row and hides the text panel; the row's adapter is swapped.
     */
    public void showList(RecyclerView.Adapter adapter) {
        textPanel.setVisibility(View.GONE);
        toolRecycler.setVisibility(View.VISIBLE);
        toolRecycler.setAdapter(adapter);
    }

    /**
     * Adds the typed text to the middle of the frame, moved by dragging; an empty text is refused.
     */
    public void addText() {
        String text = textInput.getText().toString();
        if (text.isEmpty()) {
            Toast.makeText(this, "Please enter text", Toast.LENGTH_SHORT).show();
            return;
        }
        // Texts added earlier stay in the frame, but they no longer follow the colour and font
        // lists.
        lastText = new TextView(this);
        lastText.setText(text);
        // setTextSize with no unit takes sp, so the text follows the user's font-size setting.
        lastText.setTextSize(30);
        lastText.setTextColor(Color.WHITE);
        lastText.setOnTouchListener(new MyTouch.MoveTouchListener());
        mainFrame.addView(lastText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The input is cleared so the next text starts empty; the added view keeps its own copy.
        textInput.setText("");
    }

    /**
     * Flattens the frame into savedBitmap, writes it as a JPEG named by the time into the
     * creations folder and opens the share screen.
     */
    public void saveImage() {
        // The drawing cache is on only while the frame is captured, so it is not kept afterwards.
        mainFrame.setDrawingCacheEnabled(true);
        savedBitmap = Bitmap.createBitmap(mainFrame.getDrawingCache());
        mainFrame.setDrawingCacheEnabled(false);
        File dir = getCreationsDir();
        // The mkdirs result is not checked; a folder that already exists is fine.
        dir.mkdirs();
        // Naming by milliseconds keeps a new save from overwriting an earlier one.
        File file = new File(dir, "Image-" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality.
            savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            // A failed write is only logged: the path is still set and the share screen still
            // opens.
            e.printStackTrace();
        }
        savedImagePath = file.getAbsolutePath();
        // 102 must match the check in onActivityResult.
        startActivityForResult(new Intent(EditingActivity1.this, ShareActivity.class), 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102: returned from the share screen
        if (resultCode == RESULT_OK && requestCode == 102) {
            // RESULT_OK is passed back so the screens below close in turn as well.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_editing1);

        mainFrame = (FrameLayout) findViewById(R.id.mainframe);
        backgroundView = (ImageView) findViewById(R.id.iv_background);
        editImageView = (ImageView) findViewById(R.id.iv_editimage);
        // EditingActivity.canvasBitmap must already be set when this screen opens.
        editImageView.setImageBitmap(EditingActivity.canvasBitmap);

        // The same backgrounds, in the same order, as EditingActivity.
        EditingActivity.initBackgrounds();
        bgList = EditingActivity.bgList;
        initStickers();
        // The shown background follows the highlight, which may survive from an earlier visit.
        backgroundView.setImageResource(bgList.get(selectedPosition).getValue());
        bgAdapter = new BackgroundEditAdapter(this, this, bgList, selectedPosition);
        // The names come in the order EffectFilters numbers the effects.
        effectAdapter = new EffectAdapter(this, this, getResources().getStringArray(R.array.effect_names));
        stickerAdapter = new StickerAdapter(this, this, stickerList);
        toolRecycler = (RecyclerView) findViewById(R.id.rv_tools);
        toolRecycler.setHasFixedSize(true);
        toolRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        toolRecycler.setAdapter(bgAdapter);

        textColors = getResources().getStringArray(R.array.text_colors);
        textFonts = getResources().getStringArray(R.array.text_fonts);
        textPanel = (LinearLayout) findViewById(R.id.ll_textpanel);
        textInput = (EditText) findViewById(R.id.et_text);
        colorRecycler = (RecyclerView) findViewById(R.id.rv_textcolor);
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorRecycler.setAdapter(new TextColorAdapter(this, this, textColors));
        fontRecycler = (RecyclerView) findViewById(R.id.rv_textfont);
        fontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontRecycler.setAdapter(new TextFontAdapter(this, this, textFonts));

        bgButton = (LinearLayout) findViewById(R.id.ll_bg);
        effectButton = (LinearLayout) findViewById(R.id.ll_effect);
        stickerButton = (LinearLayout) findViewById(R.id.ll_sticker);
        textButton = (LinearLayout) findViewById(R.id.ll_text);
        saveButton = (LinearLayout) findViewById(R.id.ll_save);
        addTextButton = (LinearLayout) findViewById(R.id.ll_addtext);

        bgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(bgAdapter);
            }
        });
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(effectAdapter);
            }
        });
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(stickerAdapter);
            }
        });
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the reverse of showList: the tool row hides and the text panel shows.
                toolRecycler.setVisibility(View.GONE);
                textPanel.setVisibility(View.VISIBLE);
            }
        });
        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addText();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }
}
