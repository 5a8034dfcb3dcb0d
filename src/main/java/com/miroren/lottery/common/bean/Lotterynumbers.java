/*
 * Holds one lottery draw: a type code, issue, draw date, the drawn numbers as strings, a special
 * number and prize text, and renders it for display. getNumbersText and getNumbersSummary choose a
 * layout by type code, getNumberAt parses single entries, and formatDrawDate and getWeekdayName
 * derive text from drawDate, so numbers or drawDate must be set before those calls. The object
 * moves between Android components as a Parcelable, whose write and read orders must match, and is
 * also marked Serializable.
 */
package com.miroren.lottery.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 彩票号码
 */
public class Lotterynumbers implements Parcelable, Serializable {

    /**
     * Returned by getNumberAt when the index is out of range or the entry does not parse as an
     * integer.
     */
    public static final int UNKNOWN_VALUE = -1;

    private int type; //彩种
    private String issue; //期号
    private Date drawDate;//开奖日期
    private String[] numbers; //号码数组
    private String specialNumber; //特别号码
    private String prizeInfo; //奖金信息

    private static final long TEN = 10;

    public String formatDrawDate() {
        // A new formatter is built on each call; it prints year-month-day with zero padding in the
        // default time zone, and drawDate must be non-null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(drawDate);
    }

    public int getNumberAt(int index) {
        int value = UNKNOWN_VALUE;
        try {
            // The bounds check rules out index errors; a null array or a non-numeric entry throws
            // inside the try and leaves UNKNOWN_VALUE. For example "07" parses to 7.
            if (index >= 0 && index < numbers.length) {
                value = Integer.valueOf(numbers[index]);
            }
        } catch (Exception e) {
            // 解析失败时返回UNKNOWN_VALUE
        }

        return value;
    }

    public String getSpecialNumber() {
        return specialNumber;
    }

    public String getPrizeInfo() {
        return prizeInfo;
    }

    public int getType() {
        return type;
    }

    public String[] getNumbers() {
        return numbers;
    }

    public String getNumbersText() {
        StringBuffer stringBuffer = new StringBuffer();

        // Types 1 and 2 join the numbers with no separator; type 8 joins with commas and adds a
        // space and specialNumber; any other type joins with commas. Example {"1","2","3"}: type 1
        // gives 123, type 3 gives 1,2,3. Branches other than 1 and 2 read the last element
        // directly, so they need at least one number.
        switch (type) {
            case 1 :
            case 2 :
            for (int i = 0; i < numbers.length; ++i) {
                stringBuffer.append(numbers[i]);
            }
            break;
            case 8 :
            for (int i = 0; i < numbers.length - 1; ++i) {
                stringBuffer.append(numbers[i]);
                stringBuffer.append(",");
            }
            stringBuffer.append(numbers[numbers.length - 1]);
            stringBuffer.append(" ");
            stringBuffer.append(specialNumber);
            break;
            default :
            for (int i = 0; i < numbers.length - 1; ++i) {
                stringBuffer.append(numbers[i]);
                stringBuffer.append(",");
            }
            stringBuffer.append(numbers[numbers.length - 1]);
            break;
        }

        return stringBuffer.toString();
    }

    public String getNumbersSummary() {
        // The early return for an empty array protects the fixed reads from the end of the array
        // below.
        if (numbers.length == 0) return "";

        StringBuffer stringBuffer = new StringBuffer();
        // Types 1, 2 and 5 join all with commas; 6, 7 and 8 put a plus before the last number
        // (need two); 4 puts a plus before the last two (needs three); other types return an empty
        // string. Example type 4 with {"1","2","3","4","5"}: 1,2,3+4,5.
        switch (type) {
            case 1 :
            case 2 :
            case 5 :
            for (int i = 0; i < numbers.length - 1; ++i) {
                stringBuffer.append(numbers[i]);
                stringBuffer.append(",");
            }
            stringBuffer.append(numbers[numbers.length - 1]);
            break;
            case 6 :
            case 7 :
            case 8 :
            for (int i = 0; i < numbers.length - 2; ++i) {
                stringBuffer.append(numbers[i]);
                stringBuffer.append(",");
            }
            stringBuffer.append(numbers[numbers.length - 2]);
            stringBuffer.append("+");
            stringBuffer.append(numbers[numbers.length - 1]);
            break;
            case 4 :
            for (int i = 0; i < numbers.length - 3; ++i) {
                stringBuffer.append(numbers[i]);
                stringBuffer.append(",");
            }
            stringBuffer.append(numbers[numbers.length - 3]);
            stringBuffer.append("+");
            stringBuffer.append(numbers[numbers.length - 2]);
            stringBuffer.append(",");
            stringBuffer.append(numbers[numbers.length - 1]);
            break;
        }

        return stringBuffer.toString();
    }

    public Date getDrawDate() {
        return drawDate;
    }

    public String getIssue() {
        return issue;
    }

    public String getWeekdayName() {
        String name = "";
        // The calendar uses the device's default time zone, so the weekday follows local time; a
        // Sunday draw yields 日, and the name stays empty only if no case matches.
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(drawDate);
        switch (todayCalendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY :
            name = "日";
            break;
            case Calendar.MONDAY:
            name = "一";
            break;
            case Calendar.TUESDAY:
            name = "二";
            break;
            case Calendar.WEDNESDAY :
            name = "三";
            break;
            case Calendar.THURSDAY :
            name = "四";
            break;
            case Calendar.FRIDAY :
            name = "五";
            break;
            case Calendar.SATURDAY :
            name = "六";
            break;
        }

        return name;
    }

    public void setSpecialNumber(String specialNumber) {
        this.specialNumber = specialNumber;
    }

    public void setPrizeInfo(String prizeInfo) {
        this.prizeInfo = prizeInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNumbers(String[] numbers) {
        this.numbers = numbers;
    }

    public void setDrawDate(Date drawDate) {
        this.drawDate = drawDate;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public Lotterynumbers() {
    }

    public Lotterynumbers(int type, String issue, Date drawDate, String[] numbers, String specialNumber, String prizeInfo) {
        this.type = type;
        this.issue = issue;
        this.drawDate = drawDate;
        this.numbers = numbers;
        this.specialNumber = specialNumber;
        this.prizeInfo = prizeInfo;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(issue);
        dest.writeSerializable(drawDate);
        dest.writeStringArray(numbers);
        dest.writeString(specialNumber);
        dest.writeString(prizeInfo);
    }

    public static final Parcelable.Creator<Lotterynumbers> CREATOR = new Parcelable.Creator<Lotterynumbers>() {
        @Override
        public Lotterynumbers createFromParcel(Parcel source) {
            return new Lotterynumbers(source);
        }

        @Override
        public Lotterynumbers[] newArray(int size) {
            return new Lotterynumbers[size];
        }
    };

    private Lotterynumbers(Parcel in) {
        type = in.readInt();
        issue = in.readString();
        drawDate = (Date)in.readSerializable();
        numbers = in.createStringArray();
        specialNumber = in.readString();
        prizeInfo = in.readString();
    }
}
