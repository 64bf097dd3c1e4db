package com.belvaren.tts.ui;

/**
 * Adds a lab-test sheet (record type 2): the add screen of AddMedicineActivity with its own title.
 */
public class AddTestActivity extends AddMedicineActivity {

    @Override
    protected int getRecordType() {
        return 2;
    }

    @Override
    protected String getRecordTitle() {
        return "新增化验单";
    }

    @Override
    protected String getRecordHint() {
        return "请输入化验项目及结果";
    }
}
