/*
 * Mutable data holder for one sale's settings, with public fields, an empty constructor, a
 * constructor that sets every field, and one package-private setter per field. It has no logic of
 * its own; readers and writers use the fields directly or through the setters.
 */
package bubble.dragons;

public class SalesCMSConfiguration {
    public String sale_id;
    public boolean is_valid;
    public String time_zone;
    public String start_date;
    public String end_date;
    public int duration;
    public boolean repeat;
    public int repeat_type;
    public int repeat_counter;
    public int repeat_on;
    public int store_percentage;
    /**
     * Leaves strings null, booleans false and ints 0 until a setter or a direct assignment fills
     * them.
     */
    public SalesCMSConfiguration(){}
    /**
     * Arguments are taken positionally in declaration order, so swapping two int or two String
     * arguments compiles but sets the wrong fields.
     */
    public SalesCMSConfiguration(String sale_id, boolean is_valid, String time_zone, String start_date, String end_date,
                                 int duration, boolean repeat,int repeat_type,int repeat_counter, int repeat_on, int store_percentage){
        this.sale_id = sale_id;
        this.is_valid = is_valid;
        this.time_zone = time_zone;
        this.start_date = start_date;
        this.end_date = end_date;
        this.duration = duration;
        this.repeat = repeat;
        this.repeat_type = repeat_type;
        this.repeat_counter = repeat_counter;
        this.repeat_on = repeat_on;
        this.store_percentage = store_percentage;
    }
    /**
     * Each setter assigns its field as given, without checks, so null and out-of-range values are
     * stored unchanged.
     */
    void setSale_id(String sale_id){
        this.sale_id = sale_id;
    }
    void setIs_valid(boolean is_valid){
        this.is_valid = is_valid;
    }
    void setTime_zone(String time_zone){
        this.time_zone = time_zone;
    }
    void setStart_date(String start_date){
        this.start_date = start_date;
    }
    void setEnd_date(String end_date){
        this.end_date = end_date;
    }
    void setDuration(int duration){
        this.duration = duration;
    }
    void setRepeat(boolean repeat){
        this.repeat = repeat;
    }
    void setRepeat_type(int repeat_type){
        this.repeat_type = repeat_type;
    }
    void setRepeat_counter(int repeat_counter){
        this.repeat_counter = repeat_counter;
    }
    void setRepeat_on(int repeat_on){
        this.repeat_on = repeat_on;
    }
    void setStore_percentage(int store_percentage){
        this.store_percentage = store_percentage;
    }
}
