/*
 * Stores the app's settings, signed-in user data, cached category, tag and author lists, and CSS
 * and JavaScript strings, and mirrors each value in static fields so reads need no disk access.
 * The constructor loads the notification, language and image-quality settings from the default
 * SharedPreferences and everything else from a Tray module. It then builds id lookup maps for
 * categories and tags. getInstance hands out one shared instance, and getForceInstance rebuilds it
 * to reload every stored value. Most setters write the static copy and the store together, and
 * static helpers derive language codes, MD5 hex hashes and network status.
 */
package uz.xabar.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.grandcentrix.tray.TrayPreferences;

import uz.xabar.app.MyApplication;
import uz.xabar.app.retrofit.Device;
import uz.xabar.app.retrofit.response.SignInResponse;
import uz.xabar.app.retrofit.response.SocialSignInResponse;
import uz.xabar.app.retrofit.response.model.AuthorModel;
import uz.xabar.app.retrofit.response.model.CategoryModel;
import uz.xabar.app.retrofit.response.model.TagModel;

/**
 * Extends TrayPreferences so the inherited get and put calls read and write its named module. All
 * cached values live in static fields, so every instance sees the same state and the most recent
 * constructor run decides it.
 */
public class Preferences extends TrayPreferences {

    /**
     * Keys for notifications, language and image quality are used with the default
     * SharedPreferences. The other keys address entries in the Tray module.
     */
    private static final String KEY_NOTIFICATIONS_ENABLED = "notification_enabled";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_CATEGORY_LIST = "category_list";
    private static final String KEY_TAG_LIST = "tag_list";
    private static final String KEY_CSS = "css";
    private static final String KEY_JS = "java_script";
    private static final String KEY_FIRST_RUN = "first_run";
    private static final String KEY_IMAGE_QUALITY = "image_quality";
    private static final String KEY_LOGIN_HAS_BEEN = "login_has_been";
    private static final String KEY_ONE_SYNC_LAST_DATE = "one_sync_last_date";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_USER_AVATAR = "user_avatar";
    private static final String KEY_USER_FULL_NAME = "full_name";
    private static final String KEY_API_TOKEN = "api_token";
    private static final String KEY_AUTHOR_LIST = "author_list";
    private static final String KEY_DEVICE_STRING = "device_string";
    private static final String KEY_IS_ONLINE_MODE = "is_online_mode";
    private static final String KEY_LANG_INDEX = "lang_index";
    // Separates the per-language variants inside a localized string
    public static final String DELIMITER_LANG = "#|#";

    /**
     * Shared instance returned by getInstance. It is null until first requested and is cleared
     * again by getForceInstance.
     */
    private static Preferences instance;
    /**
     * Context passed to the constructor. setLanguage uses it to reach the default
     * SharedPreferences.
     */
    private Context mContext;
    /**
     * In-memory copies of stored values, overwritten on each constructor run. Most of the initial
     * values here serve as the read fallbacks when the store has no entry.
     */
    private static boolean FIRST_RUN = true;
    /**
     * The constructor maps 1 to "low", 2 to "normal" and any other integer to "high" in
     * IMAGE_QUALITY_LABEL.
     */
    private static int IMAGE_QUALITY = 2;
    private static String IMAGE_QUALITY_LABEL = "normal";
    private static boolean LOGIN_HAS_BEEN = false;
    /**
     * Time of the last saveAssets call, in the same seconds unit as TimeUtils.getCurrentDate. The
     * value 0 means never synced, and isOneSyncExpired treats that as expired.
     */
    private static long ONE_SYNC_LAST_DATE = 0;
    private static String API_TOKEN = "";
    private static String USER_FULL_NAME = "";
    /**
     * Text form of the Device built by setDeviceKey. getDeviceHash hashes this value and does not
     * store the hash.
     */
    private static String DEVICE_STRING = "";
    private static String USER_EMAIL = "";
    private static String USER_AVATAR = "";
    /**
     * Built-in category JSON used as the constructor's fallback until saveAssets stores a list.
     * Its name values hold several language variants joined by DELIMITER_LANG.
     */
    private static String CATEGORY_LIST = "[{\"id\":\"5a2bf56e01abe2b432da115d\",\"name\":\"Siyosat#|#Сиёсат#|#Сиёсат\",\"slug\":\"siyosat\",\"created_at\":1512830318,\"child\":null},{\"id\":\"5a2bcdedd9858760228b456c\",\"name\":\"Iqtisodiyot#|#Иқтисодиёт#|#Иқтисодиёт\",\"slug\":\"iqtisodiyot\",\"created_at\":1512820205,\"child\":null},{\"id\":\"5a2bf58601abe2b532da115d\",\"name\":\"Texnologiya#|#Технология#|#Технология\",\"slug\":\"texnologiya\",\"created_at\":1512830342,\"child\":null},{\"id\":\"5a2bf5f501abe22333da115d\",\"name\":\"Infografika#|#Инфографика#|#Инфографика\",\"slug\":\"infografika\",\"created_at\":1512830453,\"child\":null},{\"id\":\"5a09b5a62f19e05a6be771f7\",\"name\":\"Jamiyat#|#Жамият#|#Жамият\",\"slug\":\"jamiyat\",\"created_at\":1510585766,\"child\":null},{\"id\":\"5a2bf5db01abe2b532da115e\",\"name\":\"Tahlil#|#Таҳлил#|#Таҳлил\",\"slug\":\"tahlil\",\"created_at\":1512830427,\"child\":[]},{\"id\":\"5a50664401abe26d41f1ec91\",\"name\":\"Ta’lim#|#Таълим#|#Таълим\",\"slug\":\"talim\",\"created_at\":1515218500,\"child\":[]},{\"id\":\"5a2bf59f01abe2ba32da115d\",\"name\":\"Huquq#|#Ҳуқуқ#|#Ҳуқуқ\",\"slug\":\"huquq\",\"created_at\":1512830367,\"child\":[]},{\"id\":\"5a004eef2f19e0577920710f\",\"name\":\"Madaniyat#|#Маданият#|#Маданият\",\"slug\":\"madaniyat\",\"created_at\":1509969647,\"child\":[]},{\"id\":\"5a004eda2f19e07f7020710b\",\"name\":\"Sport#|#Спорт#|#Спорт\",\"slug\":\"sport\",\"created_at\":1509969626,\"child\":[]},{\"id\":\"5a51e61301abe212625fbae7\",\"name\":\"Hajv#|#Ҳажв#|#Ҳажв\",\"slug\":\"hajviya\",\"created_at\":1515316755,\"child\":[]},{\"id\":\"5a2bf5be01abe21633da115d\",\"name\":\"Hodisa#|#Ҳодиса#|#Ҳодиса\",\"slug\":\"hodisa\",\"created_at\":1512830398,\"child\":[]},{\"id\":\"5a4cf78501abe2c642cc9994\",\"name\":\"Avto#|#Авто#|#Авто\",\"slug\":\"avtomobil\",\"created_at\":1514993541,\"child\":[]},{\"id\":\"5a2bf5cb01abe21833da115d\",\"name\":\"Insayder#|#Инсайдер#|#Инсайдер\",\"slug\":\"insayder\",\"created_at\":1512830411,\"child\":null}]";
    private static String CSS = "";
    private static String JAVA_SCRIPT = "";
    /**
     * Built-in author JSON used as the constructor's fallback until setAuthorList stores one.
     * getAuthorList parses it on every call.
     */
    private static String AUTHOR_LIST = "[{\"id\":\"5a3fc44701abe2c17519a37c\",\"fullname\":\"Muallif 1#|#Муаллиф 1#|#Muallif 1\",\"job\":\"huquqshunos / tadbirkor.#|#ҳуқуқшунос / тадбиркор.#|#huquqshunos / tadbirkor.\",\"image\":\"http://static.news.example/crop/1/6/150_150_80_1647996106.jpeg\",\"intro\":\"Boylik molning ko‘pligida emas, ko‘ngilning to‘qligidadir.#|#Бойлик молнинг кўплигида эмас, кўнгилнинг тўқлигидадир.#|#Boylik molning ko‘pligida emas, ko‘ngilning to‘qligidadir.\",\"description\":\"<p>Muallif haqida ma&lsquo;lumot.</p>#|#<p>Муаллиф ҳақида маълумот.</p>#|#<p>Muallif haqida ma&lsquo;lumot.</p>\",\"posts\":[],\"email\":\"author1@example.com\",\"facebook\":\"https://www.facebook.com/author1\",\"count_posts\":0},{\"id\":\"5a41144601abe2ca280166aa\",\"fullname\":\"Muallif 2#|#Муаллиф 2#|#Muallif 2\",\"job\":\"moliya / xalqaro aloqalar#|#молия / халқаро алоқалар#|#moliya / xalqaro aloqalar\",\"image\":\"http://static.news.example/crop/4/0/150_150_80_4035575861.jpg\",\"intro\":\"Onamning «Bundan battari bo‘lishi mumkin edi; o‘limdan boshqaning imkoni bor», degan gaplarini doim yodimda saqlayman.#|#Онамнинг «Бундан баттари бўлиши мумкин эди; ўлимдан бошқанинг имкони бор», деган гапларини доим ёдимда сақлайман.#|#Onamning «Bundan battari bo‘lishi mumkin edi; o‘limdan boshqaning imkoni bor», degan gaplarini doim yodimda saqlayman.\",\"description\":\"<p>Muallif haqida ma&lsquo;lumot.</p>#|#<p>Муаллиф ҳақида маълумот.</p>#|#<p>Muallif haqida ma&lsquo;lumot.</p>\",\"posts\":[\"5a453fc201abe23a79b2d732\",\"5a505c8e01abe2a238f1ec91\"],\"email\":\"author2@example.com\",\"facebook\":\"https://www.facebook.com/author2\",\"count_posts\":2},{\"id\":\"5a42b05201abe2331f89d6be\",\"fullname\":\"Muallif 3#|#Муаллиф 3#|#Muallif 3\",\"job\":\"jurnalist / tarjimon#|#журналист / таржимон#|#jurnalist / tarjimon\",\"image\":\"http://static.news.example/crop/1/8/150_150_80_1859991860.jpg\",\"intro\":\"Har bir odam o‘z baxtining me’mori!#|#Ҳар бир одам ўз бахтининг меъмори!#|#Har bir odam o‘z baxtining me’mori!\",\"description\":\"<p>Muallif haqida ma&lsquo;lumot.</p>#|#<p>Муаллиф ҳақида маълумот.</p>#|#<p>Muallif haqida ma&lsquo;lumot.</p>\",\"posts\":[\"5a41e52801abe29c170166aa\",\"5a546f2201abe25c094e7d47\",\"5a54dfe601abe255201b6dea\",\"5a5744198ead0eaf1a08f08e\"],\"email\":\"author3@example.com\",\"facebook\":\"https://www.facebook.com/author3\",\"count_posts\":4},{\"id\":\"5a4532fb01abe29d6eb2d732\",\"fullname\":\"Muallif 4#|#Муаллиф 4#|#Muallif 4\",\"job\":\"jurnalist / bloger#|#журналист / блогер#|#jurnalist / bloger\",\"image\":\"http://static.news.example/crop/4/7/150_150_80_476412154.jpg\",\"intro\":\" Yo asling kabi ko‘rin, yo ko‘ringaning kabi bo‘l! (Jaloliddin Rumiy)#|# Ё аслинг каби кўрин, ё кўринганинг каби бўл! (Жалолиддин Румий)#|# Yo asling kabi ko‘rin, yo ko‘ringaning kabi bo‘l! (Jaloliddin Rumiy)\",\"description\":\"<p>Muallif haqida ma&lsquo;lumot.</p>#|#<p>Муаллиф ҳақида маълумот.</p>#|#<p>Muallif haqida ma&lsquo;lumot.</p>\",\"posts\":[\"5a44f1b901abe27538b2d733\",\"5a45f53a01abe28b4ca6b226\",\"5a462ca201abe27275a6b226\",\"5a62259a335bb18e700fab3e\"],\"email\":\"author4@example.com\",\"facebook\":\"https://www.facebook.com/author4\",\"count_posts\":4},{\"id\":\"5a4a2c3801abe2fe63dd00bc\",\"fullname\":\"Muallif 5#|#Муаллиф 5#|#Muallif 5\",\"job\":\"dasturchi / injener#|#дастурчи / инженер#|#dasturchi / injener\",\"image\":\"http://static.news.example/crop/2/9/150_150_80_2933844487.jpg\",\"intro\":\"Hech qachon o‘qib-o‘rganish uchun kech bo‘ldi demang!#|#Ҳеч қачон ўқиб-ўрганиш учун кеч бўлди деманг!#|#Hech qachon o‘qib-o‘rganish uchun kech bo‘ldi demang!\",\"description\":\"<p>Muallif haqida ma&lsquo;lumot.</p>#|#<p>Муаллиф ҳақида маълумот.</p>#|#<p>Muallif haqida ma&lsquo;lumot.</p>\",\"posts\":[],\"email\":\"author5@example.com\",\"facebook\":\"https://www.facebook.com/author5\",\"count_posts\":0},{\"id\":\"5a4b7ec401abe27d7b99f65d\",\"fullname\":\"Muallif 6#|#Муаллиф 6#|#Muallif 6\",\"job\":\"publitsist / nyusmeyker#|#публицист / ньюсмейкер#|#publitsist / nyusmeyker\",\"image\":\"http://static.news.example/crop/1/7/150_150_80_1747415606.jpg\",\"intro\":\"Har bir amalingizni tahlil qilib, kimga yoki nimaga sig‘inayotganingizni bilish mumkin.#|#Ҳар бир амалингизни таҳлил қилиб, кимга ёки нимага сиғинаётганингизни билиш мумкин.#|#Har bir amalingizni tahlil qilib, kimga yoki nimaga sig‘inayotganingizni bilish mumkin.\",\"description\":\"<p>Muallif haqida ma&lsquo;lumot.</p>#|#<p>Муаллиф ҳақида маълумот.</p>#|#<p>Muallif haqida ma&lsquo;lumot.</p>\",\"posts\":[\"5a4d1fb701abe2c359cc9994\",\"5a4f472501abe25569f1ec91\",\"5a59cf5f8ead0e1529402713\"],\"email\":\"author6@example.com\",\"facebook\":\"https://www.facebook.com/author6\",\"count_posts\":3},{\"id\":\"5a4bb86301abe2c02599f65d\",\"fullname\":\"Muallif 7#|#Муаллиф 7#|#Muallif 7\",\"job\":\"#|##|#\",\"image\":\"http://static.news.example/crop/1/6/150_150_80_160816940.jpg\",\"intro\":\"Ilmni fursat bo‘lganida o‘rganaverish kerak, chunki Ilm zarur bo‘lgan paytda fursat topilmaydi!\\r\\nmuallif7#|#Илмни фурсат бўлганида ўрганавериш керак, чунки Илм зарур бўлган пайтда фурсат топилмайди!\\r\\nmuallif7#|#Ilmni fursat bo‘lganida o‘rganaverish kerak, chunki Ilm zarur bo‘lgan paytda fursat topilmaydi!\\r\\nmuallif7\",\"description\":\"<p>Muallif haqida ma&lsquo;lumot.</p>#|#<p>Муаллиф ҳақида маълумот.</p>#|#<p>Muallif haqida ma&lsquo;lumot.</p>\",\"posts\":[],\"email\":\"author7@example.com\",\"facebook\":\"https://www.facebook.com/author7\",\"count_posts\":0},{\"id\":\"5a4cae3701abe2d41ccc9994\",\"fullname\":\"Muallif 8#|#Муаллиф 8#|#Muallif 8\",\"job\":\"yurisprudensiya / futbol#|#юриспруденция / футбол#|#yurisprudensiya / futbol\",\"image\":\"http://static.news.example/crop/2/4/150_150_80_247884784.jpg\",\"intro\":\"Vaqtning qadam tovushlari eshitilmaydi (Benjamin Franklin).#|#Вақтнинг қадам товушлари эшитилмайди (Бенжамин Франклин).#|#Vaqtning qadam tovushlari eshitilmaydi (Benjamin Franklin).\",\"description\":\"<p>Muallif haqida ma&lsquo;lumot.</p>#|#<p>Муаллиф ҳақида маълумот.</p>#|#<p>Muallif haqida ma&lsquo;lumot.</p>\",\"posts\":[],\"email\":\"author8@example.com\",\"facebook\":\"https://www.facebook.com/author8\",\"count_posts\":0},{\"id\":\"5a4cbb1401abe22724cc9994\",\"fullname\":\"Muallif 9#|#Муаллиф 9#|#Muallif 9\",\"job\":\"bloger / tahlilchi#|#блогер / таҳлилчи#|#bloger / tahlilchi\",\"image\":\"http://static.news.example/crop/1/0/150_150_80_1012392940.jpg\",\"intro\":\"Beshikdan qabrgacha ilm izla!#|#\\r\\nБешикдан қабргача илм изла!#|#Beshikdan qabrgacha ilm izla!\",\"description\":\"<p>Muallif haqida ma&lsquo;lumot.</p>#|#<p>Муаллиф ҳақида маълумот.</p>#|#<p>Muallif haqida ma&lsquo;lumot.</p>\",\"posts\":[\"5a4c69e701abe2f77099f65e\",\"5a4f4dd501abe2546df1ec94\",\"5a51f5fc01abe2ba6d5fbae6\",\"5a5468e901abe21c034e7d47\",\"5a5e0c978ead0e217502eaef\",\"5a61d368335bb1cc590fab58\"],\"email\":\"author9@example.com\",\"facebook\":\"https://www.facebook.com/author9\",\"count_posts\":6},{\"id\":\"5a51397601abe27d7997cadf\",\"fullname\":\"Muallif 10#|#Муаллиф 10#|#Muallif 10\",\"job\":\"iqtisod / siyosat#|#иқтисод / сиёсат#|#iqtisod / siyosat\",\"image\":\"http://static.news.example/crop/1/3/150_150_80_1330905786.jpg\",\"intro\":\"Yashashdan murod hamisha yaxshilik qilishga intilish, yaxshilik uchun kurashish. Yaxshilikni qalbi pok, go‘zal insonlardan kuting. Haqiqiy iymon egalari qalbi go‘zal, vijdonli kishilardir. Qalbi go‘zal insonlar hamisha xolis va mard bo‘ladilar.#|#Яшашдан мурод ҳамиша яхшилик қилишга интилиш, яхшилик учун курашиш. Яхшиликни қалби пок, гўзал инсонлардан кутинг. Ҳақиқий иймон эгалари қалби гўзал, виждонли кишилардир. Қалби гўзал инсонлар ҳамиша холис ва мард бўладилар.#|#Yashashdan murod hamisha yaxshilik qilishga intilish, yaxshilik uchun kurashish. Yaxshilikni qalbi pok, go‘zal insonlardan kuting. Haqiqiy iymon egalari qalbi go‘zal, vijdonli kishilardir. Qalbi go‘zal insonlar hamisha xolis va mard bo‘ladilar.\",\"description\":\"<p>Muallif haqida ma&lsquo;lumot.</p>#|#<p>Муаллиф ҳақида маълумот.</p>#|#<p>Muallif haqida ma&lsquo;lumot.</p>\",\"posts\":[],\"email\":\"author10@example.com\",\"facebook\":\"https://www.facebook.com/author10\",\"count_posts\":0},{\"id\":\"5a51c7dd01abe2414997cadf\",\"fullname\":\"Muallif 11#|#Муаллиф 11#|#Muallif 11\",\"job\":\"jurnalistika / hajv /dramaturgiya#|#журналистика / ҳажв /драматургия#|#jurnalistika / hajv /dramaturgiya\",\"image\":\"http://static.news.example/crop/8/3/150_150_80_833474382.jpg\",\"intro\":\"Dunyoda tasodif yo‘q, bu so‘zlarni o‘qiyotganingiz ham tasodif emas!\\r\\n#|#Дунёда тасодиф йўқ, бу сўзларни ўқиётганингиз ҳам тасодиф эмас!\\r\\n#|#Dunyoda tasodif yo‘q, bu so‘zlarni o‘qiyotganingiz ham tasodif emas!\\r\\n\",\"description\":\"<p>Muallif haqida ma&lsquo;lumot.</p>#|#<p>Муаллиф ҳақида маълумот.</p>#|#<p>Muallif haqida ma&lsquo;lumot.</p>\",\"posts\":[\"5a51e58801abe2d7615fbae6\"],\"email\":\"author11@example.com\",\"facebook\":\"https://www.facebook.com/author11\",\"count_posts\":1},{\"id\":\"5a62e8db335bb1ee1d961a54\",\"fullname\":\"Muallif 12#|#Муаллиф 12#|#Muallif 12\",\"job\":\"huquqshunos / bloger#|#ҳуқуқшунос / блогер#|#huquqshunos / bloger\",\"image\":\"http://static.news.example/crop/3/8/150_150_80_3863631111.jpg\",\"intro\":\"Faqat haqiqatni, barcha haqiqatni, haqiqatdan o‘zga hech narsani…#|#Фақат ҳақиқатни, барча ҳақиқатни, ҳақиқатдан ўзга ҳеч нарсани…#|#Faqat haqiqatni, barcha haqiqatni, haqiqatdan o‘zga hech narsani…\",\"description\":\"<p>Muallif haqida ma&lsquo;lumot.</p>#|#<p>Муаллиф ҳақида маълумот.</p>#|#<p>Muallif haqida ma&lsquo;lumot.</p>\",\"posts\":[\"5a62e4bd335bb1f01d961a51\"],\"email\":\"author12@example.com\",\"facebook\":\"https://www.facebook.com/author12\",\"count_posts\":1}]";
    /**
     * Built-in tag JSON used as the constructor's fallback until saveAssets stores one. getTags
     * and searchFromTags parse it on each call.
     */
    private static String TAGS_LIST = "[{\"id\":\"5a0d7a922f19e0ba5e840976\",\"name\":\"O'zbekiston#|#Ўзбекистон#|#Узбекистан\",\"slug\":\"uzbekiston\",\"count\":453},{\"id\":\"5a34ddd201abe2886d3382de\",\"name\":\"Shavkat Mirziyoyev#|#Шавкат Мирзиёев#|#Шавкат Мирзиёев\",\"slug\":\"mening-prezidentim\",\"count\":222},{\"id\":\"5a32647301abe2ca61843926\",\"name\":\"futbol#|#футбол#|#футбол\",\"slug\":\"futbol\",\"count\":120},{\"id\":\"5a3a393101abe2a621f1d1de\",\"name\":\"Toshkent#|#Тошкент#|#Тошкент\",\"slug\":\"toshkent\",\"count\":67},{\"id\":\"5a4b675701abe2396f99f65d\",\"name\":\"Qozog‘iston#|#Қозоғистон#|#Қозоғистон\",\"slug\":\"qozog-iston\",\"count\":48},{\"id\":\"5a447e8901abe2da6c6bae2c\",\"name\":\"avtobus#|#автобус#|#автобус\",\"slug\":\"avtobus\",\"count\":45},{\"id\":\"5a4f326e01abe22d5ef1ec91\",\"name\":\"Toshkent viloyati#|#Тошкент вилояти#|#Тошкент вилояти\",\"slug\":\"toshkent-viloyati\",\"count\":42},{\"id\":\"5a326b4001abe24563843926\",\"name\":\"Rossiya#|#Россия#|#Rossiya\",\"slug\":\"rossiya\",\"count\":39},{\"id\":\"5a6049eb335bb133181c0300\",\"name\":\"Samara - Chimkent#|#Самара - Чимкент#|#Самара - Чимкент\",\"slug\":\"samara---chimkent\",\"count\":37},{\"id\":\"5a394d0601abe29248dfa045\",\"name\":\"AQSh#|#АҚШ#|#АҚШ\",\"slug\":\"aqsh\",\"count\":35},{\"id\":\"5a49f20c01abe29542dd00bc\",\"name\":\"ob-havo#|#об-ҳаво#|#об-ҳаво\",\"slug\":\"ob-havo\",\"count\":24},{\"id\":\"5a36580601abe2c453df4039\",\"name\":\"ЎФФ#|#ЎФФ#|#ЎФФ\",\"slug\":\"o-ff\",\"count\":23},{\"id\":\"5a326a4701abe2fe62843927\",\"name\":\"yangi yil#|#янги йил#|#янги йил\",\"slug\":\"yangi-yil\",\"count\":22},{\"id\":\"5a3b496401abe28005f1d1de\",\"name\":\"Samarqand#|#Самарқанд#|#Самарқанд\",\"slug\":\"samarqand\",\"count\":21},{\"id\":\"5a3b496801abe25905f1d1de\",\"name\":\"Islom Karimov#|#Ислом Каримов#|#Ислом Каримов\",\"slug\":\"islom-karimov\",\"count\":21},{\"id\":\"5a460e0801abe2735ea6b226\",\"name\":\"davlat dasturi#|#давлат дастури#|#давлат дастури\",\"slug\":\"davlat-dasturi\",\"count\":20},{\"id\":\"5a3660c001abe2a257df4037\",\"name\":\"Real#|#Реал#|#Реал\",\"slug\":\"real\",\"count\":18},{\"id\":\"5a3766dc01abe2ef25df4038\",\"name\":\"Sport#|#Спорт#|#Спорт\",\"slug\":\"sport\",\"count\":18},{\"id\":\"5a38b6de01abe23014c6e166\",\"name\":\"tanlov#|#танлов#|#танлов\",\"slug\":\"tanlov\",\"count\":18},{\"id\":\"5a40dbef01abe294030166ab\",\"name\":\"Markaziy bank#|#Марказий банк#|#Марказий банк\",\"slug\":\"markaziy-bank\",\"count\":16},{\"id\":\"5a4e51ee01abe2b87abfcf36\",\"name\":\"14 yanvar#|#14 январ#|#14 январ\",\"slug\":\"\",\"count\":16},{\"id\":\"5a37908d01abe29935c6e161\",\"name\":\"Barselona#|#Барселона#|#Барселона\",\"slug\":\"barselona\",\"count\":14},{\"id\":\"5a5378ec01abe2906f4e7d47\",\"name\":\"Vatan himoyachilari kuni#|#Ватан ҳимоячилари куни#|#Ватан ҳимоячилари куни\",\"slug\":\"vatan-himoyachilari-kuni\",\"count\":14},{\"id\":\"5a36bae701abe28d7bdf403a\",\"name\":\"sun’iy intellekt#|#сунъий интеллект#|#сунъий интеллект\",\"slug\":\"sun-iy-intellekt\",\"count\":13},{\"id\":\"5a39738901abe24056dfa047\",\"name\":\"Qirg‘iziston#|#Қирғизистон#|#Қирғизистон\",\"slug\":\"qirg-iziston\",\"count\":13},{\"id\":\"5a427b6001abe2f67d89d6be\",\"name\":\"avtomobil#|#автомобил#|#автомобил\",\"slug\":\"avtomobil\",\"count\":13},{\"id\":\"5a44e2d501abe2bf2bb2d732\",\"name\":\"Surxondaryo#|#Сурхондарё#|#Сурхондарё\",\"slug\":\"surxondaryo\",\"count\":13},{\"id\":\"5a38c72e01abe28f19dfa046\",\"name\":\"yoshlar ittifoqi#|#ёшлар иттифоқи#|#ёшлар иттифоқи\",\"slug\":\"yoshlar-ittifoqi\",\"count\":12},{\"id\":\"5a39803a01abe29c59dfa047\",\"name\":\"valyuta#|#валюта#|#валюта\",\"slug\":\"valyuta\",\"count\":12},{\"id\":\"5a5141e201abe2817d97cadf\",\"name\":\"CES 2018#|#CES 2018#|#CES 2018\",\"slug\":\"ces-2018\",\"count\":12},{\"id\":\"5a5378f801abe2916f4e7d47\",\"name\":\"Qurolli Kuchlar#|#Қуролли Кучлар#|#Қуролли Кучлар\",\"slug\":\"qurolli-kuchlar\",\"count\":12},{\"id\":\"5a54c45f01abe21a7b1b6deb\",\"name\":\"O‘zbekiston olimpiya terma jamoasi#|#Ўзбекистон олимпия терма жамоаси#|#Ўзбекистон олимпия терма жамоаси\",\"slug\":\"o-zbekiston-olimpiya-terma-jamoasi\",\"count\":12},{\"id\":\"5a36499d01abe20650df4037\",\"name\":\"2017 yil#|#2017 йил#|#2017 йил\",\"slug\":\"2017-yil\",\"count\":11},{\"id\":\"5a3699e001abe25c6ddf4037\",\"name\":\"Apple#|#Apple#|#Apple\",\"slug\":\"apple\",\"count\":11},{\"id\":\"5a36ad5b01abe2be75df403a\",\"name\":\"2018 yil#|#2018 йил#|#2018 йил\",\"slug\":\"2018-yil\",\"count\":11},{\"id\":\"5a36bae701abe28d7bdf4039\",\"name\":\"robot#|#робот#|#робот\",\"slug\":\"robot\",\"count\":11},{\"id\":\"5a390bbc01abe2c62fdfa045\",\"name\":\"Suriya#|#Сурия#|#Сурия\",\"slug\":\"suriya\",\"count\":11},{\"id\":\"5a390bbc01abe2c62fdfa046\",\"name\":\"urush#|#уруш#|#уруш\",\"slug\":\"urush\",\"count\":11},{\"id\":\"5a390f7601abe25531dfa045\",\"name\":\"Xitoy#|#Хитой#|#Хитой\",\"slug\":\"xitoy\",\"count\":11},{\"id\":\"5a3b4f5a01abe25208f1d1df\",\"name\":\"Yevropa ittifoqi#|#Европа иттифоқи#|#Европа иттифоқи\",\"slug\":\"yevropa-ittifoqi\",\"count\":11},{\"id\":\"5a3b50fa01abe22109f1d1de\",\"name\":\"Donald Tramp#|#Доналд Трамп#|#Доналд Трамп\",\"slug\":\"donald-tramp\",\"count\":11},{\"id\":\"5a36b42901abe27778df403d\",\"name\":\"интернет#|#интернет#|#интернет\",\"slug\":\"internet\",\"count\":10},{\"id\":\"5a379e5301abe21d3dc6e166\",\"name\":\"Andijon#|#Андижон#|#Андижон\",\"slug\":\"andijon\",\"count\":10},{\"id\":\"5a394b3e01abe2ac47dfa045\",\"name\":\"elektr energiyasi#|#электр энергияси#|#электр энергияси\",\"slug\":\"elektr-energiyasi\",\"count\":10},{\"id\":\"5a3975b101abe20257dfa045\",\"name\":\"boks#|#бокс#|#бокс\",\"slug\":\"boks\",\"count\":10},{\"id\":\"5a39f99f01abe24d7e0b5ac1\",\"name\":\"Shimoliy Koreya#|#Шимолий Корея#|#Шимолий Корея\",\"slug\":\"shimoliy-koreya\",\"count\":10},{\"id\":\"5a3bad1a01abe252357d4547\",\"name\":\"so‘m#|#сўм#|#сўм\",\"slug\":\"so-m\",\"count\":10},{\"id\":\"5a3be4a301abe23a587d4546\",\"name\":\"smartfon#|#смартфон#|#смартфон\",\"slug\":\"smartfon\",\"count\":10},{\"id\":\"5a3d765501abe20c6f5d7b93\",\"name\":\"propiska#|#прописка#|#прописка\",\"slug\":\"propiska\",\"count\":10},{\"id\":\"5a41ebc201abe2851b0166ab\",\"name\":\"Messi#|#Месси#|#Месси\",\"slug\":\"messi\",\"count\":10},{\"id\":\"5a4b6ad901abe2967099f65d\",\"name\":\"yong‘in#|#ёнғин#|#ёнғин\",\"slug\":\"yong-in\",\"count\":10},{\"id\":\"5a4f8ba001abe24c18f1ec91\",\"name\":\"sessiya#|#сессия#|#сессия\",\"slug\":\"sessiya\",\"count\":10},{\"id\":\"5a36353001abe26d48df4038\",\"name\":\"қорбобо#|#қорбобо#|#қорбобо\",\"slug\":\"qorbobo\",\"count\":9},{\"id\":\"5a36c24501abe2767ddf4039\",\"name\":\"talaba#|#талаба#|#талаба\",\"slug\":\"talaba\",\"count\":9},{\"id\":\"5a37956e01abe25338c6e160\",\"name\":\"kinorejissyor#|#кинорежиссёр#|#кинорежиссёр\",\"slug\":\"kinorejissyor\",\"count\":9},{\"id\":\"5a38a8da01abe2ca0fc6e160\",\"name\":\"xalq ta'limi#|#халқ таълими#|#халқ таълими\",\"slug\":\"xalq-ta-limi\",\"count\":9},{\"id\":\"5a39510f01abe26b4adfa045\",\"name\":\"Fransiya#|#Франция#|#Франция\",\"slug\":\"fransiya\",\"count\":9},{\"id\":\"5a3de3fb01abe24a107b23c6\",\"name\":\"Innovatsiya#|#Инновация#|#Инновация\",\"slug\":\"innovatsiya\",\"count\":9},{\"id\":\"5a3fce9301abe2077b19a37c\",\"name\":\"moliya vazirligi#|#молия вазирлиги#|#молия вазирлиги\",\"slug\":\"moliya-vazirligi\",\"count\":9},{\"id\":\"5a421d8801abe26a3a89d6be\",\"name\":\"Paxtakor#|#Пахтакор#|#Пахтакор\",\"slug\":\"paxtakor\",\"count\":9},{\"id\":\"5a433aff01abe2f84e89d6be\",\"name\":\"Afg‘oniston#|#Афғонистон#|#Афғонистон\",\"slug\":\"afg-oniston\",\"count\":9},{\"id\":\"5a45670f01abe2ab0cb2d732\",\"name\":\"Turkiya#|#Туркия#|#Туркия\",\"slug\":\"turkiya\",\"count\":9},{\"id\":\"5a35180601abe2ad7d3382e3\",\"name\":\"TATU#|#ТАТУ#|#ТАТУ\",\"slug\":\"tatu\",\"count\":8},{\"id\":\"5a3699e001abe25c6ddf403a\",\"name\":\"Facebook#|#Facebook#|#Facebook\",\"slug\":\"facebook\",\"count\":8},{\"id\":\"5a379e5301abe21d3dc6e164\",\"name\":\"Qamchiq#|#Қамчиқ#|#Қамчиқ\",\"slug\":\"qamchiq\",\"count\":8},{\"id\":\"5a389fc501abe2740cc6e160\",\"name\":\"saylov#|#сайлов#|#сайлов\",\"slug\":\"saylov\",\"count\":8},{\"id\":\"5a394b2601abe2b847dfa045\",\"name\":\"maktabgacha ta’lim muassasasi#|#мактабгача таълим муассасаси#|#мактабгача таълим муассасаси\",\"slug\":\"maktabgacha-ta-lim-muassasasi\",\"count\":8},{\"id\":\"5a3a407f01abe21425f1d1de\",\"name\":\"jinoyat#|#жиноят#|#жиноят\",\"slug\":\"jinoyat\",\"count\":8},{\"id\":\"5a3b352e01abe28a7bf1d1de\",\"name\":\"qonun#|#қонун#|#қонун\",\"slug\":\"qonun\",\"count\":8},{\"id\":\"5a3b3cd901abe2817ef1d1df\",\"name\":\"Google#|#Google#|#Google\",\"slug\":\"google\",\"count\":8},{\"id\":\"5a3de41401abe249107b23c6\",\"name\":\"texnologiyalar#|#технологиялар#|#технологиялар\",\"slug\":\"texnologiyalar\",\"count\":8},{\"id\":\"5a40dbf801abe29b030166aa\",\"name\":\"dollar#|#доллар#|#доллар\",\"slug\":\"dollar\",\"count\":8},{\"id\":\"5a47611901abe21610b5d602\",\"name\":\"Эрон#|#Эрон#|#Эрон\",\"slug\":\"eron\",\"count\":8}]";
    /**
     * Category lookup keyed by getOnlyFirstId. The constructor builds it from CATEGORY_LIST as its
     * last step, and nothing else builds it.
     */
    private static HashMap<String, CategoryModel> categoryList;
    /**
     * Tag lookup keyed by tag id. The constructor builds it from TAGS_LIST as its last step, and
     * nothing else builds it.
     */
    private static HashMap<String, TagModel> tagList;
    /**
     * Selected language: 1, 2 and 3 choose the codes returned by getLanguageCode and
     * getLanguageCodeForAPI. The default is 2.
     */
    private static int LANG_INDEX = 2;
    private static boolean NOTIFICATION_ENABLED = true;
    /**
     * Online-mode flag, persisted by changeMode and reloaded by the constructor.
     */
    private static boolean IS_ONLINE_MODE = true;

    /**
     * Loads every stored value into the static fields, so building a second instance overwrites
     * what the first one loaded.
     */
    public Preferences(Context context) {
        // Opens the Tray module "xabar_uz" at version 1. Every get and put on this object goes
        // through it.
        super(context, "xabar_uz", 1);
        mContext = context;
        // These three settings come from the default SharedPreferences, where language and image
        // quality are stored as strings. A stored value that is not an integer makes
        // Integer.parseInt throw NumberFormatException, and construction fails.
        NOTIFICATION_ENABLED = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(KEY_NOTIFICATIONS_ENABLED, true);
        LANG_INDEX = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(mContext).getString(KEY_LANGUAGE, "2"));
        IMAGE_QUALITY = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(mContext).getString(KEY_IMAGE_QUALITY, "2"));
        // Example: a stored "1" gives IMAGE_QUALITY 1 and the label "low". Both "3" and "0" fall
        // through to "high".
        if (IMAGE_QUALITY == 2) {
            IMAGE_QUALITY_LABEL = "normal";
        } else if (IMAGE_QUALITY == 1) {
            IMAGE_QUALITY_LABEL = "low";
        } else {
            IMAGE_QUALITY_LABEL = "high";
        }
        // When no device string has been stored yet, the fallback is the key name itself.
        DEVICE_STRING = this.getString(KEY_DEVICE_STRING, KEY_DEVICE_STRING);
        // Each read below uses the field's current static value as its fallback. A missing entry
        // therefore keeps the built-in default, or whatever an earlier instance loaded.
        LOGIN_HAS_BEEN = this.getBoolean(KEY_LOGIN_HAS_BEEN, LOGIN_HAS_BEEN);
        FIRST_RUN = this.getBoolean(KEY_FIRST_RUN, FIRST_RUN);
        ONE_SYNC_LAST_DATE = this.getLong(KEY_ONE_SYNC_LAST_DATE, 0);
        CATEGORY_LIST = this.getString(KEY_CATEGORY_LIST, CATEGORY_LIST);
        TAGS_LIST = this.getString(KEY_TAG_LIST, TAGS_LIST);
        USER_FULL_NAME = this.getString(KEY_USER_FULL_NAME, USER_FULL_NAME);
        USER_EMAIL = this.getString(KEY_USER_EMAIL, USER_EMAIL);
        API_TOKEN = this.getString(KEY_API_TOKEN, API_TOKEN);
        USER_AVATAR = this.getString(KEY_USER_AVATAR, USER_AVATAR);
        AUTHOR_LIST = this.getString(KEY_AUTHOR_LIST, AUTHOR_LIST);
        CSS = this.getString(KEY_CSS, CSS);
        JAVA_SCRIPT = this.getString(KEY_JS, JAVA_SCRIPT);
        IS_ONLINE_MODE = this.getBoolean(KEY_IS_ONLINE_MODE, IS_ONLINE_MODE);
        // These calls must come after CATEGORY_LIST and TAGS_LIST are loaded, because both maps
        // are parsed from those strings.
        categoryList = getCategoryHashMap();
        tagList = getTagHashMap();
    }

    /**
     * Reads the persisted language directly from the default SharedPreferences, defaulting to "2",
     * instead of using LANG_INDEX. This lets it compare against the saved setting even before any
     * instance exists. A non-numeric stored value throws NumberFormatException.
     */
    public static boolean isLanguageSame(Context context, int lang) {
        int oldLang = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_LANGUAGE, "2"));
        return lang == oldLang;
    }

    /**
     * Drops the cached instance and builds a new one, which rereads every stored value into the
     * static fields and rebuilds both lookup maps. This method and getInstance lock on the class,
     * so no other caller observes the null in between.
     */
    public static synchronized Preferences getForceInstance(Context context) {
        instance = null;
        return getInstance(context);
    }

    /**
     * Creates the shared instance lazily, and a null context falls back to the application
     * context. Once the instance exists, the context argument of later calls is ignored.
     */
    public static synchronized Preferences getInstance(Context context) {
        if (instance == null) {
            if (context != null) {
                instance = new Preferences(context);
            } else {
                instance = new Preferences(MyApplication.getMyApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Hashes the date joined to itself with "#_#", so the input "abc" is hashed as "abc#_#abc".
     * The result is 32 lowercase hex characters, or an empty string when MD5 is unavailable.
     */
    public static String getDateHash(String date) {
        return md5(date + "#_#" + date);
    }

    /**
     * Returns the MD5 of the string's bytes, encoded in the platform default charset, as lowercase
     * hex. Returns an empty string if the MD5 algorithm cannot be obtained.
     */
    private static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Adding 0x100 forces a three-digit hex number, and substring(1) then keeps a
                // zero-padded pair. Byte 0x0A gives 266, "10a", then "0a". Byte -1 is masked to
                // 255, giving 511, "1ff", then "ff". The 16 digest bytes produce 32 characters.
                hexString.append(Integer.toString((aMessageDigest & 0xFF) + 0x100, 16).substring(1));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Index 3 gives "ru", 1 gives "uz", and 2 or any other value gives an empty string.
     */
    public static String getLanguageCode() {
        if (LANG_INDEX == 3) return "ru";
        if (LANG_INDEX == 1) return "uz";
        return "";
    }

    /**
     * Index 1 gives "uz-UZ" and 2 gives "cy-UZ". Index 3, or any other value, falls through to
     * "ru-RU".
     */
    public static String getLanguageCodeForAPI() {
        if (LANG_INDEX == 1) return "uz-UZ";
        if (LANG_INDEX == 2) return "cy-UZ";
        return "ru-RU";
    }

    public static int getLanguageIndex() {
        return LANG_INDEX;
    }

    /**
     * The label is fixed in the constructor from IMAGE_QUALITY.
     */
    public static String getImageQualityLabel() {
        return IMAGE_QUALITY_LABEL;
    }

    // Assets are refreshed when never synced or older than four hours
    public boolean isOneSyncExpired() {
        // TimeUtils.getCurrentDate and the stored date are in seconds, so four hours is 4 * 60 * 60.
        return (ONE_SYNC_LAST_DATE == 0) || (TimeUtils.getCurrentDate() - ONE_SYNC_LAST_DATE > (4 * 60 * 60));
    }

    /**
     * Returns true until setFirstRun stores false. The stored value survives restarts because the
     * constructor reloads it.
     */
    public boolean isFirstRun() {
        return FIRST_RUN;
    }

    /**
     * The assignment inside the call updates the static copy and persists false in a single step.
     */
    public void setFirstRun() {
        this.put(KEY_FIRST_RUN, FIRST_RUN = false);
    }

    /**
     * Updates the static flag and stores it in the same expression, so hasLoggedIn reflects the
     * change at once.
     */
    public void setLoginHasBeen(boolean loginHasBeen) {
        this.put(KEY_LOGIN_HAS_BEEN, LOGIN_HAS_BEEN = loginHasBeen);
    }

    /**
     * Returns the cached flag, either loaded in the constructor or last set by setLoginHasBeen.
     */
    public boolean hasLoggedIn() {
        return LOGIN_HAS_BEEN;
    }

    /**
     * Serializes both lists with Gson and stores them along with the CSS and JavaScript. It then
     * stamps the current time, so isOneSyncExpired returns false until more than four hours pass.
     * Each value is assigned to its static copy before being put in the store.
     */
    public void saveAssets(List<CategoryModel> catList, List<TagModel> tagsList, String css, String javaScript) {
        Gson gson = new Gson();
        CATEGORY_LIST = gson.toJson(catList);
        this.put(KEY_CATEGORY_LIST, CATEGORY_LIST);
        TAGS_LIST = gson.toJson(tagsList);
        this.put(KEY_TAG_LIST, TAGS_LIST);
        CSS = css;
        this.put(KEY_CSS, CSS);
        JAVA_SCRIPT = javaScript;
        this.put(KEY_JS, JAVA_SCRIPT);
        ONE_SYNC_LAST_DATE = TimeUtils.getCurrentDate();
        this.put(KEY_ONE_SYNC_LAST_DATE, ONE_SYNC_LAST_DATE);
    }

    /**
     * Parses CATEGORY_LIST on every call and returns a new list each time. A null string gives an
     * empty list, and so does malformed JSON, after its stack trace is printed.
     */
    public List<CategoryModel> getCategories() {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures the generic List<CategoryModel> type. Gson
        // needs this to build CategoryModel elements instead of plain maps.
        Type listType = new TypeToken<List<CategoryModel>>() {
        }.getType();
        if (CATEGORY_LIST != null) {
            try {
                return gson.fromJson(CATEGORY_LIST, listType);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Parses TAGS_LIST the same way getCategories parses the category list, with the same
     * empty-list fallbacks.
     */
    public List<TagModel> getTags() {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<TagModel>>() {
        }.getType();
        if (TAGS_LIST != null) {
            try {
                return gson.fromJson(TAGS_LIST, listType);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Keys each parsed category by getOnlyFirstId. If two categories share a key, the one later in
     * the list replaces the earlier one.
     */
    private HashMap<String, CategoryModel> getCategoryHashMap() {
        HashMap<String, CategoryModel> categoryHashMap = new HashMap<>();
        for (CategoryModel model : this.getCategories()) {
            categoryHashMap.put(model.getOnlyFirstId(), model);
        }
        return categoryHashMap;
    }

    /**
     * Keys each parsed tag by getId. A duplicate id keeps the last tag with that id.
     */
    private HashMap<String, TagModel> getTagHashMap() {
        HashMap<String, TagModel> tagHashMap = new HashMap<>();
        for (TagModel model : this.getTags()) {
            tagHashMap.put(model.getId(), model);
        }
        return tagHashMap;
    }

    /**
     * Returns the CSS saved by saveAssets, or the stored or empty default loaded in the
     * constructor.
     */
    public String getCSS() {
        return CSS;
    }

    /**
     * Returns the JavaScript saved by saveAssets, or the stored or empty default loaded in the
     * constructor.
     */
    public String getJavaScript() {
        return JAVA_SCRIPT;
    }

    /**
     * Only the tag name is lowercased, and the query is matched as given. Results above five are
     * trimmed to the first five.
     */
    public List<TagModel> searchFromTags(String tag) {
        List<TagModel> list = new ArrayList<>();
        for (TagModel model : this.getTags()) {
            // Only the name is lowercased, so a query with uppercase letters can never match. For
            // example, "abc" matches a name "ABCD", while "ABC" matches nothing. A null query
            // throws NullPointerException from String.contains.
            if (model.getName().toLowerCase().contains(tag))
                list.add(model);
        }
        if (list.size() > 5) {
            // subList returns a view of the first five matches, backed by the full result list.
            list = list.subList(0, 5);
        }
        return list;
    }

    /**
     * Looks up the map built in the constructor. An unknown id returns an empty string rather than
     * null.
     */
    public String getCategoryName(String id) {
        if (categoryList.containsKey(id)) {
            return categoryList.get(id).getName();
        } else {
            return "";
        }
    }

    /**
     * Returns null for an unknown id, so callers must check the result before using it.
     */
    public CategoryModel getCategory(String id) {
        if (categoryList.containsKey(id)) {
            return categoryList.get(id);
        } else {
            return null;
        }
    }

    /**
     * Looks up the tag map built in the constructor. An unknown id returns an empty string.
     */
    public String getTagName(String id) {
        if (tagList.containsKey(id)) {
            return tagList.get(id).getName();
        } else {
            return "";
        }
    }

    /**
     * Returns null for an unknown id, so callers must check the result before using it.
     */
    public TagModel getTag(String id) {
        if (tagList.containsKey(id)) {
            return tagList.get(id);
        } else {
            return null;
        }
    }

    /**
     * Sets LANG_INDEX immediately, so the static language helpers switch at once. The index is
     * stored as a string because the constructor and isLanguageSame read it back with
     * Integer.parseInt.
     */
    public void setLanguage(int index) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        LANG_INDEX = index;
        editor.putString(KEY_LANGUAGE, "" + LANG_INDEX);
        editor.apply();
        editor.commit();
    }

    /**
     * Numeric quality read in the constructor. It matches the label returned by
     * getImageQualityLabel.
     */
    public int getImageQuality() {
        return IMAGE_QUALITY;
    }

    /**
     * Value read from the default SharedPreferences when the instance was built, defaulting to
     * true.
     */
    public boolean isNotificationEnabled() {
        return NOTIFICATION_ENABLED;
    }

    /**
     * Writes the email, full name, token and login flag to the store only. The getters return
     * static copies that the constructor loads from the store, so they show these values once the
     * instance is rebuilt, for example through getForceInstance.
     */
    public void saveUser(SignInResponse response) {
        this.put(KEY_USER_EMAIL, response.getEmail());
        this.put(KEY_USER_FULL_NAME, response.getFullName());
        this.put(KEY_API_TOKEN, response.getToken());
        this.put(KEY_LOGIN_HAS_BEEN, true);
    }

    /**
     * Works like the other overload and also stores the avatar from the social sign-in response.
     */
    public void saveUser(SocialSignInResponse response) {
        this.put(KEY_USER_EMAIL, response.getEmail());
        this.put(KEY_USER_FULL_NAME, response.getFullName());
        this.put(KEY_API_TOKEN, response.getToken());
        this.put(KEY_USER_AVATAR, response.getAvatar());
        this.put(KEY_LOGIN_HAS_BEEN, true);
    }

    /**
     * Returns the avatar loaded in the constructor, or an empty string when none is stored.
     */
    public String getUserAvatar() {
        return USER_AVATAR;
    }

    public String getUserEmail() {
        return USER_EMAIL;
    }

    public String getUserFullName() {
        return USER_FULL_NAME;
    }

    /**
     * Returns the token loaded in the constructor, or an empty string when none is stored.
     */
    public String getApiToken() {
        return API_TOKEN;
    }

    /**
     * Parses AUTHOR_LIST on each call. A null string or malformed JSON gives an empty list, and
     * the malformed case prints its stack trace.
     */
    public List<AuthorModel> getAuthorList() {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<AuthorModel>>() {
        }.getType();
        if (AUTHOR_LIST != null) {
            try {
                return gson.fromJson(AUTHOR_LIST, listType);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }


    /**
     * Stores the raw JSON exactly as given. Parsing happens only later in getAuthorList, which
     * returns an empty list if the text is malformed.
     */
    public void setAuthorList(String authorList) {
        AUTHOR_LIST = authorList;
        this.put(KEY_AUTHOR_LIST, AUTHOR_LIST);
    }

    public boolean isOnlineMode() {
        return IS_ONLINE_MODE;
    }

    /**
     * Updates the static flag and the store together, so isOnlineMode reflects the change at once
     * and after a restart.
     */
    public void changeMode(boolean isOnline) {
        IS_ONLINE_MODE = isOnline;
        this.put(KEY_IS_ONLINE_MODE, IS_ONLINE_MODE);
    }

    /**
     * Static so it can be called without an instance, and it always uses the application context.
     * It returns false when there is no connectivity service, no active network, or the active
     * network is not connected.
     */
    public static boolean hasNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getMyApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Recomputes the MD5 of DEVICE_STRING on every call. Only the string itself is persisted.
     */
    public String getDeviceHash() {
        return md5(DEVICE_STRING);
    }

    @SuppressLint("HardwareIds")
    private Device getDeviceData(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new Device(androidId, Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT);
    }

    /**
     * Builds the Device, keeps its toString text in DEVICE_STRING and persists that text. From
     * then on, including after restarts, getDeviceHash returns the hash of this text.
     */
    public void setDeviceKey(Context context) {
        DEVICE_STRING = getDeviceData(context).toString();
        this.put(KEY_DEVICE_STRING, DEVICE_STRING);
    }
}
