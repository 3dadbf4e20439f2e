package com.sollefen.ebtv.model.events;

/**
 * One bout of a fight card: the fighters in the left and right corners.
 */
public class FightCardModel {

    private FighterBean fighter_left;
    private FighterBean fighter_right;

    public FighterBean getFighter_left() {
        return fighter_left;
    }

    public FighterBean getFighter_right() {
        return fighter_right;
    }

    /**
     * All values are display text. stats is the fight record, e.g. "20-3-0".
     */
    public static class FighterBean {

        private String name;
        private String born;
        private String age;
        private String height;
        private String weight;
        private String stats;
        private String thumb;

        public String getName() {
            return name;
        }

        public String getBorn() {
            return born;
        }

        public String getAge() {
            return age;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getStats() {
            return stats;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
