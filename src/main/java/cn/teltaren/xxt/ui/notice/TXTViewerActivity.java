/*
 * Shows a downloaded text file in one TextView. onCreate takes the path from the docPath extra,
 * and loadText opens the file and has readStream decode the whole of it as GB2312.
 */
package cn.teltaren.xxt.ui.notice;

import android.os.Bundle;
import android.widget.TextView;

import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import cn.teltaren.xxt.R;

public class TXTViewerActivity extends XXTBaseActivity {

    TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_notice_txt_viewer_activity);

        contentView = (TextView) findViewById(R.id.school_notice_txtviewer);
        String docType = getIntent().getExtras().getString("docType");
        String docPath = getIntent().getExtras().getString("docPath");
        loadText(docPath);
    }

    private String readStream(InputStream is) throws Exception {

        InputStreamReader isr;
        String result = "";

        // The bytes are always decoded as GB2312, so a file in another encoding, such as UTF-8
        // Chinese text, shows garbled characters.
        isr = new InputStreamReader(is, "gb2312");
        BufferedReader br = new BufferedReader(isr);

        String line = "";
        StringBuffer sb = new StringBuffer("");
        // The lines are joined back with \n, so CRLF and CR endings become \n and a newline always
        // follows the last line; an empty file gives an empty string. The whole file is held in
        // memory at once.
        while ((line = br.readLine()) != null) {
            sb.append(line);
            sb.append("\n");

        }

        result = sb.toString();

        return result;
    }

    /**
     * If the file is missing, bi stays null and readStream fails on the null stream. That error is
     * only logged, so the view stays empty.
     */
    private void loadText(String docPath) {
        File file = new File(docPath);
        BufferedInputStream bi = null;
        try {
            bi = new BufferedInputStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            String result = readStream(bi);
            contentView.setText(result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bi != null) {
                try {
                    bi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
