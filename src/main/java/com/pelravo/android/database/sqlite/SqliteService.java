/*
 * Answers dictionary searches, autocomplete and quiz requests by running SQL text from the native
 * getQuery method against two read-only SQLite files, sk1.db and sk2.db. Both files sit in the
 * directory stored under DATABASE_FILE_PATH_KEY. Each open appends a key string to the file path,
 * decrypted either through the Android keystore or with an AES key held in preferences. search
 * opens the primary file for pronunciations and translations, closes it, then opens the secondary
 * file for synonyms and definitions. The private query helpers share the database, cursor and
 * wordId fields instead of taking parameters, so they must run while the right file is open and in
 * the order search uses.
 */
package com.pelravo.android.database.sqlite;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.util.Base64;

import com.pelravo.android.api.model.AutoCompleteResult;
import com.pelravo.android.api.model.Definition;
import com.pelravo.android.api.model.DefinitionResult;
import com.pelravo.android.api.model.LemmaDefinition;
import com.pelravo.android.api.model.MatchResult;
import com.pelravo.android.api.model.Pronunciation;
import com.pelravo.android.api.model.Query;
import com.pelravo.android.api.model.QuizResult;
import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.api.model.Translation;
import com.pelravo.android.api.model.TranslationResult;
import com.pelravo.android.util.StringUtils;
import com.pelravo.android.quizgame.exception.FailedToGetQuestionException;
import com.pelravo.android.search.exception.AutoCompleteSuggestionsException;
import com.pelravo.android.search.exception.FailedToSearchException;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * SqliteService answers dictionary lookups from the local Sqlite databases.
 *
 */
public class SqliteService{

    private SharedPreferences preferences;
    /**
     * Decrypted key text appended to the database paths; initDbKey sets it before each primary
     * open, and the secondary open reuses it.
     */
    private String dbKey;
    /**
     * Handle used by the private query helpers; search and generateQuiz reassign and close it,
     * while autoComplete keeps its own local handle.
     */
    SQLiteDatabase database;
    Cursor cursor;
    /**
     * Written by queryPronunciations from column 0 of the rows it reads, then passed by search to
     * queryTranslations and into the pronunciation id.
     */
    String wordId;

    public SqliteService(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Returns the SQL query with the given number.
     * These queries are kept in native code.
     *
     * @param queryNumber Number for different SQL queries
     * @return query to be returned
     */
    public native String getQuery(int queryNumber);

    /**
     * Builds a quiz question with four choices from the offline database.
     *
     * @param lc Language code
     * @return returns the resultant "QuizResult"
     * @throws FailedToGetQuestionException
     */

    public QuizResult generateQuiz(String lc) throws FailedToGetQuestionException {
        // Quizzes are refused with code 0 unless DATABASE_STATUS is 2.
        if(!DictionaryDatabaseHelper.isDatabaseInstalled(preferences)){
            throw new FailedToGetQuestionException(0);
        }

        QuizResult quizResult =new QuizResult();
        quizResult.setLc(lc);

        database = openPrimaryDatabase();
        HashMap<String,String> card=new HashMap<String,String>();
        int count=0;
        // English uses queries 10, 12 and 14; every other code runs the same steps with queries
        // 11, 13 and 15.
        if(lc.equals("en")){

            cursor=database.rawQuery(getQuery(10),null);
            cursor.moveToFirst();
            count=cursor.getInt(cursor.getColumnIndexOrThrow("maxid"));
            cursor.close();
            // The question row is drawn from the lower 80 percent of ids: with maxid 1000 and
            // Math.random() returning 0.5, count becomes round(400.0) = 400.
            count=(int)Math.round(Math.random()*count*0.8);
            cursor=database.rawQuery(getQuery(12),new String[]{String.valueOf(count)});
            cursor.moveToFirst();
            quizResult.setQ(cursor.getString(cursor.getColumnIndexOrThrow("q")));
            // The answer slot is drawn evenly from 0 to 3.
            quizResult.setA((int) (Math.random()*4.0));
            // The correct answer is stored under its slot number as text, for example the key "2".
            card.put(quizResult.getA()+"",cursor.getString(cursor.getColumnIndexOrThrow("a")));
            // id2 from the question row is reused as the centre of the distractor search.
            count=cursor.getInt(cursor.getColumnIndexOrThrow("id2"));
            cursor.close();

            // The distractor query gets a window around id2 plus id2 itself: with id2 = 100 the
            // arguments are 70, 130 and 100.
            cursor=database.rawQuery(getQuery(14),new String[]{Math.round(0.7*count)+"",Math.round(1.3*count)+"",count+""});
            cursor.moveToFirst();

            // Fills the three slots other than the answer from consecutive distractor rows. With
            // the answer in slot 2, rows one to three go to keys 0, 1 and 3, so the cursor must
            // hold at least three rows.
            for(int i=0;i<4;i++){
                if(i!=quizResult.getA()){
                    card.put(i+"",cursor.getString(cursor.getColumnIndexOrThrow("c")));
                    cursor.moveToNext();
                }
            }
            quizResult.setC(card);
            cursor.close();

        }else{
            cursor=database.rawQuery(getQuery(11),null);
            cursor.moveToFirst();
            count=cursor.getInt(cursor.getColumnIndexOrThrow("maxid"));
            cursor.close();
            count=(int)Math.round(Math.random()*count*0.8);
            cursor=database.rawQuery(getQuery(13),new String[]{String.valueOf(count)});
            cursor.moveToFirst();
            quizResult.setQ(cursor.getString(cursor.getColumnIndexOrThrow("q")));
            quizResult.setA((int) (Math.random()*4.0));

            card.put(quizResult.getA()+"",cursor.getString(cursor.getColumnIndexOrThrow("a")));
            count=cursor.getInt(cursor.getColumnIndexOrThrow("id2"));
            cursor.close();
            cursor=database.rawQuery(getQuery(15),new String[]{Math.round(0.7*count)+"",Math.round(1.3*count)+"",count+""});
            cursor.moveToFirst();

            for(int i=0;i<4;i++){
                if(i!=quizResult.getA()){
                    card.put(i+"",cursor.getString(cursor.getColumnIndexOrThrow("c")));
                    cursor.moveToNext();
                }
            }
            quizResult.setC(card);
            cursor.close();

        }
        database.close();

        return quizResult;

    }

    /**
     * Wraps search for deferred execution, for example on an executor; its FailedToSearchException
     * surfaces from call().
     */
    public Callable<SearchResult> searchCallable(String query){
        return ()->{
            return SqliteService.this.search(query,"hi");
        };
    }
    /**
     * Runs query 21 for Devanagari input and query 20 otherwise, collecting column 1 of each row.
     * As a side effect wordId ends up holding column 0 of the last row. No rows throws
     * FailedToSearchException(2).
     */
    private ArrayList<String> queryPronunciations(String query, String locale) throws FailedToSearchException {
        ArrayList<String> translationList= new ArrayList<>();
        if(locale.equals("hi")){
                cursor=database.rawQuery(getQuery(21),new String[]{query});
        }
        else{
                cursor = database.rawQuery(getQuery(20), new String[]{query});

        }
        int noOfEntries = cursor.getCount();

        if(noOfEntries == 0){
            if(cursor!=null){
                cursor.close();
            }
            //throw exception
            throw new FailedToSearchException(2);
        }

        cursor.moveToFirst();
        for(int cursorCounter = 0; cursorCounter<noOfEntries;cursorCounter++){
            wordId = cursor.getString(0);
            translationList.add(cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
        return translationList;

    }

    /**
     * Only English gets synonyms: query 60 receives the word twice and column 1 of each row is
     * collected. Other languages, or no rows, give an empty list.
     */
    private ArrayList<String> querySynonyms(String query, String lc){
        ArrayList<String> synonmnsList= new ArrayList<>();
        if(lc.equals("en")){
            cursor= database.rawQuery(getQuery(60), new String[]{query, query});
            int noOfEntries = cursor.getCount();
            //database has no entry for this particular query
            if(noOfEntries == 0){
                if(cursor!=null){
                    cursor.close();
                }
                return synonmnsList;
            }
            cursor.moveToFirst();
            for(int cursorCounter = 0; cursorCounter<noOfEntries;cursorCounter++){

                synonmnsList.add(cursor.getString(1));
                cursor.moveToNext();
            }
            if(cursor!=null){
                cursor.close();
            }
        }
        return synonmnsList;
    }

    /**
     * Returns one entry with an empty pos and null matches, whatever the word or language.
     */
    private ArrayList<MatchResult> buildMatches(String query, String lc){
        ArrayList<MatchResult> matchResultsList = new ArrayList<>();
        MatchResult matchResult = new MatchResult();
        matchResult.setPos("");
        matchResult.setM(null);
        matchResultsList.add(matchResult);
        //placeholder entry
        return matchResultsList;
    }
    /**
     * Rebuilds the AES key from its text form in preferences. The first and last characters are
     * dropped and the rest is split on ", ", so "[12, -5, 7]" yields bytes 12, -5 and 7. Each part
     * must lie in Byte.parseByte's -128 to 127 range, or a NumberFormatException is thrown.
     */
    private Key loadAesKey()
    {
        String keyString = preferences.getString("randomKey",null);
        byte[] key = new byte[16];
        if(keyString!=null)
        {
            String[] byteArray = keyString.substring(1, keyString.length()-1).split(", ");
            key=new byte[byteArray.length];
            for(int i=0;i<byteArray.length;i++)
            {
                key[i]=Byte.parseByte(byteArray[i]);
            }
        }
        return new SecretKeySpec(key,"AES");
    }

    private void initDbKey(){
        // API 23 and later read the key through the Android keystore; older versions decrypt it
        // with the AES key held in preferences.
        if(Build.VERSION.SDK_INT>=23){
            dbKey = decryptKeyFromKeystore();
        }else{
            dbKey = decryptLegacyKey();
        }
    }

    private String decryptLegacyKey(){

        // Decrypts the password preference with the key from loadAesKey.
        return decryptString(preferences.getString("password", ""));
    }

    private SQLiteDatabase openSecondaryDatabase(){
        String dbFilePath2 = preferences.getString("DATABASE_FILE_PATH_KEY", "");

        // Reuses dbKey when already set, which search ensures by opening the primary file first.
        if(dbKey.isEmpty()){
            initDbKey();
        }
        return SQLiteDatabase.openDatabase(dbFilePath2 + "/sk2.db"+ dbKey, null, SQLiteDatabase.OPEN_READONLY);
    }

    private SQLiteDatabase openPrimaryDatabase(){
        String dbFilePath = preferences.getString("DATABASE_FILE_PATH_KEY", "");
        // The key is decrypted again on every primary open, so a changed preference takes effect
        // on the next search, quiz or autocomplete.
        initDbKey();
        return SQLiteDatabase.openDatabase(dbFilePath + "/sk1.db"+ dbKey, null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Base64-decodes the password and encryptedIv preferences. The former is then decrypted with
     * AES/CBC/PKCS7Padding, using the keystore entry under alias JKS and the stored IV. Any listed
     * crypto or keystore exception is printed and an empty string is returned.
     */
    private String decryptKeyFromKeystore(){
        String decryptedPass = "";
        try{
            String encryptedKeyB64 = preferences.getString("password", "");
            String encryptedIvB64 = preferences.getString("encryptedIv", "");
            //decrypt key
            byte[] encryptedKey = Base64.decode(encryptedKeyB64, Base64.DEFAULT);
            byte[] encryptedIv = Base64.decode(encryptedIvB64, Base64.DEFAULT);

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SecretKey secretKey = (SecretKey) keyStore.getKey("JKS", null);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(encryptedIv));
            decryptedPass = new String(cipher.doFinal(encryptedKey), "UTF-8");
        }catch(NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeyException | UnrecoverableKeyException | IOException | CertificateException | KeyStoreException e){
            e.printStackTrace();
        }
        return decryptedPass;

    }

    public String decryptString(String str)
    {
        Key aesKey = loadAesKey();
        Cipher cipher = null;
        try
        {
            // Cipher.getInstance("AES") uses the provider's default mode and padding, so the input
            // must have been encrypted with the same defaults. The result bytes become text in the
            // platform charset, and any listed exception yields an empty string.
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            byte[] encryptedPass = cipher.doFinal(Base64.decode(str, Base64.DEFAULT));
            return new String(encryptedPass);
        }
        catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException e)
        {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Returns the result of search on the passed word and language, including pronunciation
     *
     * @param word
     * @param lc
     * @return returns the result of search on the passed word and language;
     * @throws FailedToSearchException
     */
    public SearchResult search(String word, String lc) throws FailedToSearchException {

        // Searches fail fast with code 0 unless status is 2; any later failure becomes code 2.
        if(!DictionaryDatabaseHelper.isDatabaseInstalled(preferences)){
            throw new FailedToSearchException(0);
        }
        String local = "en";
        try {
            // The lookup language follows the word's script: Devanagari means hi, anything else
            // en.
            if( com.pelravo.android.util.StringUtils.containsDevanagari(word)){
                local = "hi";
            }

            database = openPrimaryDatabase();
            SearchResult searchResult=new SearchResult();
            Query query = new Query();
            query.setQuery(word);
            query.setStatus(0);
            searchResult.setQ(query);
            Pronunciation pn = new Pronunciation();
            pn.setLocale(local);
            // queryPronunciations must run before setId and queryTranslations, because it sets the
            // wordId both use. For example, a last row id of 57 gives the pronunciation id hi57
            // for a Devanagari word.
            pn.setPs(queryPronunciations(word,local));
            pn.setId(local+wordId);
            ArrayList<Pronunciation> ps = new ArrayList<>();
            ps.add(pn);
            searchResult.setP(ps);
            searchResult.setT(queryTranslations(wordId, local ));
            searchResult.setM(buildMatches(word, local));
            database.close();
            // The secondary file is opened with the same key, so it depends on the primary open
            // above having set dbKey.
            database = openSecondaryDatabase();
            searchResult.setS(querySynonyms(word, local));
            searchResult.setD(queryDefinitions(word,local));
            database.close();
            return searchResult;

        } catch (Exception ex) {
            throw new FailedToSearchException(2);
        }finally {
            // Closes the handle on failure paths too; on success it runs after the secondary file
            // was already closed.
            if(database!=null) {
                database.close();
            }
        }


    }

    /**
     * Errors inside are printed rather than thrown, and the finally block still attaches whatever
     * suggestions were collected up to the failure.
     */
    public AutoCompleteResult autoComplete(String query) throws AutoCompleteSuggestionsException {
        AutoCompleteResult searchResult = new AutoCompleteResult();
        searchResult.setQuery(query);
        ArrayList<String> suggestions = new ArrayList<>();
        SQLiteDatabase database = null;
        try{
            database = openPrimaryDatabase();
            if(!com.pelravo.android.util.StringUtils.containsDevanagari(query)){
                // Non-Devanagari input runs query 81 with % appended to the text, so cat is passed
                // as cat%.
                Cursor cursor = database.rawQuery(getQuery(81), new String[]{query+"%"});
                int count=cursor.getCount();
                cursor.moveToFirst();
                for (int i=0;i<count;i++) {
                    suggestions.add(cursor.getString(0));
                    cursor.moveToNext();
                }
                cursor.close();
                // Fewer than ten rows from query 81 adds query 82's rows after them, so query 81's
                // results always come first.
                if(count<10){
                    Cursor cursor1 = database.rawQuery(getQuery(82), new String[]{query+"%"});
                    int count1=cursor1.getCount();
                    cursor1.moveToFirst();
                    for (int i=0;i<count1;i++) {
                        suggestions.add(cursor1.getString(0));
                        cursor1.moveToNext();
                    }
                    cursor1.close();
                }
            }else{
                // Devanagari input uses only query 83.
                Cursor cursor = database.rawQuery(getQuery(83), new String[]{query+"%"});
                int count=cursor.getCount();
                cursor.moveToFirst();
                for (int i=0;i<count;i++) {
                    suggestions.add(cursor.getString(0));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        finally {
            searchResult.setSuggestions(suggestions);
            if(database!=null) {
                database.close();
            }
        }

        return searchResult;
    }

    /**
     * Groups translation rows into one TranslationResult per run of equal part-of-speech codes.
     * English rows read transliteration, pos and gender from columns 2, 3 and 4. Other rows read
     * pos and gender from columns 2 and 3 and get an empty transliteration.
     */
    private ArrayList<TranslationResult> queryTranslations(String wordID, String lc ) throws FailedToSearchException {
        int tlIndex = -1;
        int posIndex = 3;
        int genderIndex = 4;
        if(lc.equals("en")) {
            cursor = database.rawQuery(getQuery(70), new String[]{wordID});
            tlIndex =2;
            genderIndex =4;
            posIndex=3;
        } else {
            cursor = database.rawQuery(getQuery(71), new String[]{wordID});
            posIndex=2;
            genderIndex=3;
        }
        int noOfEntries = cursor.getCount();

        if (noOfEntries == 0) {
            if (cursor != null) {
                cursor.close();
            }
            //throw exception
            throw new FailedToSearchException(2);
        }
        // lc now names the target language, used as the prefix of each translation id; an English
        // lookup yields ids of hi followed by column 0.
        if(lc.equals("en")){
            lc="hi";
        }
        else{
            lc="en";
        }
        ArrayList<TranslationResult> trResults = new ArrayList<>();
        TranslationResult translationResult = new TranslationResult();
        ArrayList<Translation> translations = new ArrayList<>();
        cursor.moveToFirst();
        // Codes index the WordLabels arrays directly, so a code outside their ranges throws
        // ArrayIndexOutOfBoundsException.
        String pos = WordLabels.POS_NAMES[cursor.getInt(posIndex)];
        translationResult.setPos(pos);
        for (int cursorCounter = 0; cursorCounter < noOfEntries; cursorCounter++) {
            Translation translation = new Translation();
            translation.setId(lc + cursor.getString(0));
            translation.setTr(cursor.getString(1));
            if(tlIndex == -1)
            {
                translation.setTl("");
            }
            else
            {
                translation.setTl(cursor.getString(tlIndex));
            }
            translation.setG(WordLabels.GENDER_NAMES[cursor.getInt(genderIndex)]);
            translation.setN("");
            translation.setS("");
            String nextPos = WordLabels.POS_NAMES[cursor.getInt(posIndex)];
            // Grouping relies on rows arriving ordered by pos: codes 6, 6, 12 give a noun group of
            // two and a verb group of one, while 6, 12, 6 gives three groups.
            if(pos.equals(nextPos)) {
                translations.add(translation);
            } else {
                translationResult.setTr(translations);
                trResults.add(translationResult);
                translationResult = new TranslationResult();
                translationResult.setPos(nextPos);
                translations = new ArrayList<>();
                translations.add(translation);
                pos = nextPos;
            }
            cursor.moveToNext();
        }
        // The last open group is added only here, after the loop.
        translationResult.setTr(translations);
        trResults.add(translationResult);
        if (cursor != null) {
            cursor.close();
        }
        return trResults;
    }

    /**
     * Builds lemma, pos, definition and example nesting from English rows, reading column 3 as
     * lemma, 0 as pos code, 1 as definition text and 2 as an optional example. A new group opens
     * whenever a value differs from the previous row's, so rows must be ordered by lemma, then
     * pos, then definition. Other languages get an empty list.
     */
    private ArrayList<LemmaDefinition> queryDefinitions(String query, String lc){
        ArrayList<LemmaDefinition> definitionList= new ArrayList<>();
        if(lc.equals("en")){
            cursor= database.rawQuery(getQuery(50),new String[]{query});
            int noOfEntries = cursor.getCount();
            //database has no entry for this particular query
            if(noOfEntries == 0){
                cursor.close();
                return definitionList;
            }
            LemmaDefinition lemmaDefinition = new LemmaDefinition();
            ArrayList<DefinitionResult> definitionResults = new ArrayList<>();
            DefinitionResult definitionResult = new DefinitionResult();
            ArrayList<Definition> definitions = new ArrayList<>();
            Definition definition = new Definition();
            ArrayList<String> eg= new ArrayList<String>();
            // The first row seeds the current lemma, pos and definition, so the loop's first pass
            // takes the matching branch and only collects that row's example.
            cursor.moveToFirst();
            lemmaDefinition.setLemma(cursor.getString(3));
            definitionResult.setPos(posCodeToName(cursor.getString(0)));
            definition.setD(cursor.getString(1));
            for(int i=0;i<noOfEntries;i++,cursor.moveToNext())
            {
                String posCode = cursor.getString(0);
                String pos = posCodeToName(posCode);

                String lemma = cursor.getString(3);
                String def = cursor.getString(1);
                if(lemma.equals(lemmaDefinition.getLemma()))
                {
                    if (pos.equals(definitionResult.getPos()))
                    {
                        String example = cursor.getString(2);
                        if(def.equals(definition.getD()))
                        {
                            if(example!=null)
                            {
                                eg.add(example);
                            }
                        }
                        else
                        {
                            // A new definition under the same pos closes the previous one with its
                            // examples; this row's example starts the next list.
                            definition.setEg(eg);
                            eg= new ArrayList<String>();
                            if(example!=null)
                            {
                                eg.add(example);
                            }
                            definitions.add(definition);

                            definition= new Definition();
                            definition.setD(def);
                        }
                    }
                    else
                    {
                        // A pos change closes both the current definition and the current pos
                        // group, and this row opens the next ones.
                        definition.setEg(eg);
                        eg= new ArrayList<String>();
                        if(cursor.getString(2)!=null) eg.add(cursor.getString(2));
                        definitions.add(definition);
                        definition= new Definition();
                        definition.setD(def);
                        definitionResult.setDe(definitions);
                        definitions=new ArrayList<>();

                        definitionResults.add(definitionResult);
                        definitionResult= new DefinitionResult();
                        definitionResult.setPos(pos);
                    }
                }
                else
                {
                    // When a new lemma starts, the last lemma's groups are closed and this row
                    // opens the new lemma's first pos and definition.
                    definition.setEg(eg);
                    definitions.add(definition);
                    definitionResult.setDe(definitions);
                    definitionResults.add(definitionResult);
                    lemmaDefinition.setDef(definitionResults);
                    definitionList.add(lemmaDefinition);
                    lemmaDefinition= new LemmaDefinition();
                    lemmaDefinition.setLemma(lemma);
                    definitionResults = new ArrayList<>();
                    definitionResult = new DefinitionResult();
                    definitionResult.setPos(pos);
                    definitions = new ArrayList<>();
                    definition = new Definition();
                    definition.setD(def);
                    eg = new ArrayList<String>();
                    if(cursor.getString(2)!=null) eg.add(cursor.getString(2));
                }
            }
            // Closes the final definition, pos group and lemma, which the loop leaves open.
            definition.setEg(eg);
            definitions.add(definition);
            definitionResult.setDe(definitions);
            definitionResults.add(definitionResult);
            lemmaDefinition.setDef(definitionResults);
            definitionList.add(lemmaDefinition);
        }
        cursor.close();
        return definitionList;
    }

    private String posCodeToName(String posCode)
    {

        // Unknown codes map to an empty name, and a null code throws NullPointerException from the
        // string switch.
        switch (posCode)
        {
            case "n" : return "noun";
            case "a" : return "adjective";
            case "v" : return "verb";
            case "s" : return "suffix";
            case "r" : return "adverb";
            default: return "";
        }

    }

}
