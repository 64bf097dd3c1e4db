package com.belvaren.tts.ui;

/**
 * Adds an outpatient record (record type 3): the add screen of AddMedicineActivity with its own
 * title.
 */
public class AddOutPatientActivity extends AddMedicineActivity {

    @Override
    protected int getRecordType() {
        return 3;
    }

    @Override
    protected String getRecordTitle() {
        return "新增门诊病历";
    }

    @Override
    protected String getRecordHint() {
        return "请输入就诊医院、诊断及医嘱";
    }
}
