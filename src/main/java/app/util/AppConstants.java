package app.util;

/**
 * Fixed names and keys shared by the screens.
 */
public class AppConstants {

    /**
     * The four anxiety bands of a check-in, from least to most anxiety. The band of a level is
     * chosen by AppUtils.getAnxietySeverityIndex.
     */
    public static final String[] ANXIETY_TYPES = {
            "Little to no anxiety",
            "Mild anxiety",
            "Moderate anxiety",
            "Severe anxiety"
    };

    /**
     * Keys under which TrendCalculator.buildStats counts check-ins per band. They are the band
     * names that LogEntry.getType returns.
     */
    public static final String[] levelKeys = ANXIETY_TYPES;

    /** Bar labels of the sample medicine chart. */
    public static final String[] SAMPLE_LABELS = {"medicine taken"};

    /** Prompts of the positivity journal. */
    public static final String[] PROMPTS = {
            "Something I am grateful for",
            "Something that made me smile",
            "Something I did well today",
            "Someone who helped me",
            "Something I am looking forward to"
    };

    /** Prompts used for generated test entries; all of them are among PROMPTS. */
    public static final String[] positivityTypes = PROMPTS;

    /** Conditions offered in the profile. */
    public static final String[] conditionNames = {
            "Generalized anxiety",
            "Panic disorder",
            "Social anxiety",
            "Phobia",
            "OCD",
            "PTSD",
            "Depression",
            "Insomnia"
    };

    /** Medicine types added by the test data generator. */
    public static final String[] medicineTypeNames = {
            "Sertraline",
            "Escitalopram",
            "Propranolol",
            "Buspirone"
    };

    /** Keys of medicineTypeNames, in the same order. */
    public static final String[] medicineKeys = {
            "sertraline",
            "escitalopram",
            "propranolol",
            "buspirone"
    };

    /** Keys of the seven check-in questions (sliderTitles), in the same order. */
    public static final String[] symptomKeys = {
            "nervous",
            "worry_control",
            "worry_much",
            "relaxing",
            "restless",
            "irritable",
            "afraid"
    };

    /** The thirteen attack symptoms, answer ids 0 to 12. */
    public static final String[] symptomNames = {
            "Racing or pounding heart",
            "Sweating",
            "Trembling or shaking",
            "Shortness of breath",
            "Feeling of choking",
            "Chest pain or discomfort",
            "Nausea or stomach upset",
            "Dizziness or light-headedness",
            "Chills or hot flushes",
            "Numbness or tingling",
            "Feeling unreal or detached",
            "Fear of losing control",
            "Fear of dying"
    };

    /**
     * Titles of the seven check-in questions, answer ids 0 to 6. Each is answered 0 to 3 (see
     * AppUtils.getConditionLabel), so a check-in scores 0 to 21.
     */
    public static final String[] sliderTitles = {
            "Nervousness",
            "Uncontrollable worry",
            "Worrying too much",
            "Trouble relaxing",
            "Restlessness",
            "Irritability",
            "Feeling afraid"
    };

    /** The questions behind sliderTitles, in the same order. */
    public static final String[] sliderDescriptions = {
            "Feeling nervous, anxious or on edge",
            "Not being able to stop or control worrying",
            "Worrying too much about different things",
            "Having trouble relaxing",
            "Being so restless that it is hard to sit still",
            "Becoming easily annoyed or irritable",
            "Feeling afraid as if something awful might happen"
    };
}
